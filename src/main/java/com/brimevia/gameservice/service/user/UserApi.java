package com.brimevia.gameservice.service.user;

import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.service.user.request.LoginRequest;
import com.brimevia.gameservice.service.user.request.SimpleUserRequest;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;
import com.brimevia.gameservice.service.user.response.LevelUserResponse;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;

import g.c.o;
import g.c.s;

/**
 * User Service API.
 */
public interface UserApi {

    /**
     * The userId argument fills the {userId} path segment. signIn and updateUser post to the same
     * /user/{userId} path and differ only in body type and action name.
     */
    @o(a = "/refreshuserlevel/{userId}")
    g.b_2<LevelUserResponse> refreshUserLevel(@s(a = "userId") String userId,
                                            @g.c.a_2 ActionRequest request);

    /**
     * User sign in without a user id.
     *
     * @param request contains user information
     * @return response data
     */
    @o(a = "/user/no_user_id")
    g.b_2<UserConfigResponse> signInWithoutUserId(@g.c.a_2 LoginRequest request);

    /**
     * User sign in with given user id
     *
     * @param userId user id
     * @param request contains user information
     * @return response data
     */
    @o(a = "/user/{userId}")
    g.b_2<UserConfigResponse> signIn(@s(a = "userId") String userId, @g.c.a_2 LoginRequest request);

    /**
     * Update user information
     *
     * @param userId user id
     * @param request contains user information
     * @return response data
     */
    @o(a = "/user/{userId}")
    g.b_2<ExtendedUserConfigResponse> updateUser(@s(a = "userId") String userId, @g.c.a_2 SimpleUserRequest request);
}
