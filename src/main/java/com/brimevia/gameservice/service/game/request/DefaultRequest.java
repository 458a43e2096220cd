/*
 * ActionRequest with no extra fields; its no-argument constructor leaves the action to
 * ActionRequest.
 */
package com.brimevia.gameservice.service.game.request;

import com.brimevia.gameservice.net.ActionRequest;

/**
 * Request
 */
public class DefaultRequest extends ActionRequest {

    public DefaultRequest(){
    }
    public DefaultRequest(String action){
        super(action);
    }
}
