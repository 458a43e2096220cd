/*
 * Single-method callback that hands the result of an asynchronous task back to its caller.
 */
package com.evsavel;

public interface Callback<T> {
	 /**
     * Delivers the result of an asynchronous task.
     *
     * @param result result of the asynchronous task.
     */
	void onResult(T result);
}
