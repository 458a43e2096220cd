/*
 * Callback contract for one service call, where only onSuccess has to be implemented.
 */
package com.brimevia.gameservice.api;

import com.brimevia.gameservice.net.GameServiceException;

/**
 * The answer of one service call. A failure reaches onError, which hands it on to onFailure, so a
 * caller may override either.
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    default void onError(GameServiceException error) {
        onFailure(error);
    }

    /**
     * Empty by default, so a failure that neither hook overrides is ignored.
     */
    default void onFailure(GameServiceException error) {
    }
}
