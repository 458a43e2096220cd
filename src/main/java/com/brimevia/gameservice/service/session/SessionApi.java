/*
 * Retrofit interface for session endpoints; it declares none, so its proxy has no calls to make.
 */
package com.brimevia.gameservice.service.session;

interface SessionApi {
}
