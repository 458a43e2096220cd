package com.brimevia.gameservice.service.game.response;

/**
 * Response
 */
public class EmptyResponse {
}
