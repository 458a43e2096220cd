/*
 * Builds the login request body by reading device, network and locale details through NetworkUtils
 * when it is constructed. So the values reflect the device state at the moment the request object
 * is created. The three nested objects are serialized under "login_info", "user" and
 * "device_info", next to a fixed game id list.
 */
package com.brimevia.gameservice.service.user.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.service.user.pojo.DeviceInfo;
import com.brimevia.gameservice.service.user.pojo.LoginInfo;
import com.brimevia.gameservice.service.user.pojo.User;
import com.brimevia.gameservice.util.NetworkUtils;

public class LoginRequest extends ActionRequest {

    @SerializedName(value = "login_info")
    public LoginInfo loginInfo;

    @SerializedName(value = "user")
    public User user;

    @SerializedName(value = "device_info")
    public DeviceInfo deviceInfo;

    @SerializedName(value = "game_id_list")
    public String gameIdList;


    public LoginRequest(String actionId) {
        super(actionId);
        loginInfo = new LoginInfo();
        user = new User();
        deviceInfo = new DeviceInfo();
        // A single comma-separated string of six game identifiers, sent as it is rather than as a
        // JSON array.
        gameIdList = "Scratch,FreeChest,LuckyDraw,ClassicLuckySpin,QuickHit,Slots";

        // Left null, so Gson's default serialization omits this field from the output.
        deviceInfo.advertiseId = null;
        deviceInfo.deviceId = NetworkUtils.getAndroidId();
        // Sent as the text "YES" or "NO" rather than as a JSON boolean.
        deviceInfo.rooted = NetworkUtils.isDeviceRooted() ? "YES" : "NO";
        // Joins the two OS values with one space, in the form "<os version> <release>".
        deviceInfo.osTypeVersion = NetworkUtils.getOsVersion() + " " + NetworkUtils.getAndroidRelease();
        deviceInfo.deviceModel = NetworkUtils.getDeviceName();

        loginInfo.carrier = NetworkUtils.getCarrierName();
        // The same Android id also fills deviceInfo.deviceId and forms the user name below.
        loginInfo.deviceId = NetworkUtils.getAndroidId();
        loginInfo.networkConfig = NetworkUtils.getVpnProxyStatus();

        user.countryCode = NetworkUtils.getCountryCode();
        // user name is the device id suffixed with the service package name
        user.name = NetworkUtils.getAndroidId() + "_com.brimevia.gameservice";
        user.timezone = NetworkUtils.getTimezoneOffsetHours();
    }
}
