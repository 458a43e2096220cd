/*
 * Adds no fields of its own, so it deserializes exactly the keys that UserConfigResponse reads.
 */
package com.brimevia.gameservice.service.user.response;

public class ExtendedUserConfigResponse extends UserConfigResponse {
}
