/*
 * Gson target holding the notifications found under the notification key; the list is null when
 * that key is missing.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.Notification;

import java.util.List;

/**
 * Response 通知（notification）
 */

public class FetchNotificationResponse {

    @SerializedName("notification")
    public List<Notification> notifications;

    @Override
    public String toString() {
        // Prints the list as notificationList through List's own toString, which calls each
        // Notification's toString.
        return "FetchNotificationResponse{" +
                "notificationList=" + notifications +
                '}';
    }
}
