/*
 * Adds nothing to ApiCallback; it is the same contract under another name.
 */
package com.brimevia.gameservice.api;

public interface ServiceCallback<T> extends ApiCallback<T> {
}
