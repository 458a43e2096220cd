/*
 * ActionRequest subtype with no fields beyond those ActionRequest itself defines.
 */
package com.brimevia.gameservice.service.game.request;

import com.brimevia.gameservice.net.ActionRequest;

public class SimpleRequest extends ActionRequest {

    public SimpleRequest(){
    }
}
