package com.brimevia.gameservice.service.user;

import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.service.user.request.LoginRequest;
import com.brimevia.gameservice.service.user.request.SimpleUserRequest;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;
import com.brimevia.gameservice.service.user.response.LevelUserResponse;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * User Service API.
 */
public interface UserApi {

    /**
     * The userId argument fills the {userId} path segment. signIn and updateUser post to the same
     * /user/{userId} path and differ only in body type and action name.
     */
    @POST("/refreshuserlevel/{userId}")
    Call<LevelUserResponse> refreshUserLevel(@Path("userId") String userId,
                                            @Body ActionRequest request);

    /**
     * User sign in without a user id.
     *
     * @param request contains user information
     * @return response data
     */
    @POST("/user/no_user_id")
    Call<UserConfigResponse> signInWithoutUserId(@Body LoginRequest request);

    /**
     * User sign in with given user id
     *
     * @param userId user id
     * @param request contains user information
     * @return response data
     */
    @POST("/user/{userId}")
    Call<UserConfigResponse> signIn(@Path("userId") String userId, @Body LoginRequest request);

    /**
     * Update user information
     *
     * @param userId user id
     * @param request contains user information
     * @return response data
     */
    @POST("/user/{userId}")
    Call<ExtendedUserConfigResponse> updateUser(@Path("userId") String userId, @Body SimpleUserRequest request);
}
