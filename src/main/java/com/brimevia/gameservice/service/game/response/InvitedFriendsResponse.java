/*
 * Gson target for the invited friends list, where each FriendInfo entry holds the invitee's device
 * model and a long timestamp.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 响应邀请朋友列表
 */
public class InvitedFriendsResponse {
    public  class FriendInfo{
        // 邀请设备型号
        @SerializedName("invitee_device_model")
        public String inviteeDeviceModel;
        //时间戳
        @SerializedName("timestamp")
        public long timestamp;
    }

    @SerializedName("friends")
    public List<FriendInfo> friends;
}
