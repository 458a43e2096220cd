/*
 * ActionRequest sending one invite code under invite_code; the constructor sets no action and
 * relies on ActionRequest's implicit no-argument constructor.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;

/**
 * Request 邀请码(invite_code）
 */
public class InviteCodeRequest extends ActionRequest {
    // 邀请码
    @SerializedName("invite_code")
    public String inviteCode;

    public InviteCodeRequest(String inviteCode){
        this.inviteCode = inviteCode;
    }

}
