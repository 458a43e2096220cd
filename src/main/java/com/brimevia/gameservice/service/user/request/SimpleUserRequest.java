/*
 * Wraps an action id and a fresh SimpleUserInfo, serialized under the "user" key.
 */
package com.brimevia.gameservice.service.user.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;

public class SimpleUserRequest extends ActionRequest {

    @SerializedName(value = "user")
    public SimpleUserInfo user;

    public SimpleUserRequest(String actionId) {
        super(actionId);
        // Created here so callers can set its fields without a null check.
        user = new SimpleUserInfo();
    }
}
