package com.tellevio.offerquest.api.callback;

/**
 * Holds a reference to a call.
 */
public class CallbackHolder {
    private g.b_2 callback;

    public CallbackHolder(){
        
    }
    public CallbackHolder(g.b_2 callback) {
        this.callback = callback;
    }
}
