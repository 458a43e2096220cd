/*
 * Builds user action requests and sends each through one Retrofit UserApi proxy, handing the
 * resulting Call to the inherited enqueue along with the caller's callback. The proxy is built
 * when the service is constructed, from SdkConfig's base URL and the shared HttpClient, so
 * SdkConfig must already hold its base URL by then. Each method names its action in the request
 * constructor; updateUser and refreshUserCoins post to the same endpoint and differ only in their
 * action and in whether user fields are attached.
 */
package com.brimevia.gameservice.service.user;

import android.text.TextUtils;

import com.brimevia.gameservice.api.ApiCallHelper;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.core.config.SdkConfig;
import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.net.HttpClient;
import com.brimevia.gameservice.service.user.request.LoginRequest;
import com.brimevia.gameservice.service.user.request.SimpleUserRequest;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;
import com.brimevia.gameservice.service.user.response.LevelUserResponse;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * User service provider
 */
public class UserService extends ApiCallHelper {
    /**
     * Scalars is registered before Gson, and Retrofit uses the first factory that accepts a type,
     * so plain string bodies go through the scalars converter.
     */
    private UserApi userApi = new Retrofit.Builder()
            .baseUrl(SdkConfig.getInstance().getBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(HttpClient.getClient())
            .build()
            .create(UserApi.class);

    public void signIn(SourceProvider sourceProvider, String userName, ApiCallback<UserConfigResponse> callback) {
        LoginRequest request = new LoginRequest("sign_in");
        // A null or empty name leaves whatever name LoginRequest already set.
        if (!TextUtils.isEmpty(userName)) {
            request.user.name = userName;
        }
        // The provider's source string is sent as the device's advertiseId.
        request.deviceInfo.advertiseId = sourceProvider.getSource();
        enqueue(userApi.signInWithoutUserId(request), callback);
    }

    /**
     * Builds the same sign_in request as signIn but posts to the path holding userId instead of
     * the no_user_id path.
     */
    public void signInWithUserId(SourceProvider sourceProvider, String userName, String userId, ApiCallback<UserConfigResponse> callback) {
        LoginRequest request = new LoginRequest("sign_in");
        if (!TextUtils.isEmpty(userName)) {
            request.user.name = userName;
        }
        request.deviceInfo.advertiseId = sourceProvider.getSource();
        enqueue(userApi.signIn(userId, request), callback);
    }

    public void updateUser(String userId, SimpleUserInfo userInfo, ApiCallback<ExtendedUserConfigResponse> callback) {
        SimpleUserRequest request = new SimpleUserRequest("update_user");
        request.user = userInfo;
        enqueue(userApi.updateUser(userId, request), callback);
    }

    /**
     * Sends only the refresh_user_coins action, with no user fields, through the update endpoint.
     */
    public void refreshUserCoins(String userId, ApiCallback<ExtendedUserConfigResponse> callback) {
        SimpleUserRequest request = new SimpleUserRequest("refresh_user_coins");

        enqueue(userApi.updateUser(userId, request), callback);
    }

    public void refreshUserLevel(String userId, ApiCallback<LevelUserResponse> callback) {
        // Uses a bare ActionRequest, so the action is whatever its no-argument constructor sets.
        ActionRequest request = new ActionRequest();

        enqueue(userApi.refreshUserLevel(userId, request), callback);
    }
}
