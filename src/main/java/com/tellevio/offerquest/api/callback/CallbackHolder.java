/*
 * Keeps a Retrofit call passed to its constructor, and the no-argument constructor leaves it null.
 */
package com.tellevio.offerquest.api.callback;

/**
 * Holds a reference to a call.
 */
public class CallbackHolder {
    private retrofit2.Call call;

    public CallbackHolder(){
        
    }
    public CallbackHolder(retrofit2.Call call) {
        this.call = call;
    }
}
