/*
 * Declares the Retrofit endpoints for the game service; GameService builds the implementation and
 * supplies the bodies and query maps. POST methods send Gson-serialized request objects, so they
 * go through the accesskey signing in AccessKeyInterceptor. GET methods carry their parameters in
 * the query string and are left unsigned. Paths start with a slash, so Retrofit resolves them from
 * the host root of the base URL instead of appending them to any path the base URL holds.
 */
package com.brimevia.gameservice.service.game;

import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.service.game.request.CranemachineGameRequest;
import com.brimevia.gameservice.service.game.request.DefaultRequest;
import com.brimevia.gameservice.service.game.request.EmailOrderRequest;
import com.brimevia.gameservice.service.game.request.GameIdListRequest;
import com.brimevia.gameservice.service.game.request.GameLevelRequest;
import com.brimevia.gameservice.service.game.request.InviteCodeRequest;
import com.brimevia.gameservice.service.game.request.PlayGrowthGameRequest;
import com.brimevia.gameservice.service.game.request.SimpleRequest;
import com.brimevia.gameservice.service.game.response.BalanceResponse;
import com.brimevia.gameservice.service.game.response.CranemachinePlayGameResponse;
import com.brimevia.gameservice.service.game.response.EmptyResponse;
import com.brimevia.gameservice.service.game.response.FetchNotificationResponse;
import com.brimevia.gameservice.service.game.response.InvitedFriendsResponse;
import com.brimevia.gameservice.service.game.response.UserInfoResponse;
import com.brimevia.gameservice.service.game.response.ChestForTimeResponse;
import com.brimevia.gameservice.service.game.response.RewardUserResponse;
import com.brimevia.gameservice.service.game.response.OrdersResponse;
import com.brimevia.gameservice.service.game.response.PlayVideoChestResponse;
import com.brimevia.gameservice.service.game.response.LevelChestResponse;
import com.brimevia.gameservice.service.game.response.GameConfigResponse;
import com.brimevia.gameservice.service.game.pojo.GameConfig;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Package-private, so only code in this package, such as GameService, can make these calls.
 */
interface GameApi {

    @POST("/bonus/check_in_bonus/{userId}")
    Call<UserInfoResponse> checkInBonus(
            @Path("userId") String userId, @Body SimpleRequest request);

    @POST("/game/freechest/{userId}")
    Call<ChestForTimeResponse> openFreeChest(
            @Path("userId") String userId, @Body DefaultRequest request);

    /**
     * Shares POST /game/{id} with getGameConfig. The two differ only in the body sent,
     * GameLevelRequest here and GameIdListRequest there, and both decode into GameConfig.
     */
    @POST("/game/{user_id}")
    Call<GameConfig> submitGameResult(
            @Path("user_id") String userId, @Body GameLevelRequest request);

    @POST("/bonus/invite_bonus/{user_id}")
    Call<RewardUserResponse> claimInviteBonus(
            @Path("user_id") String userId, @Body InviteCodeRequest request);

    @POST("/game/luckyspingrowth/{user_id}")
    Call<LevelChestResponse> growLuckySpin(
            @Path("user_id") String userId, @Body PlayGrowthGameRequest request);

    @POST("/game/{userId}")
    Call<GameConfig> getGameConfig(
            @Path("userId") String userId, @Body GameIdListRequest request);

    @GET("/user/friends/{user_id}")
    Call<InvitedFriendsResponse> getFriends(
            @Path("user_id") String userId, @Query("client_name") String clientName);

    /**
     * Map values are Objects (an Integer and a Long from GameService), and Retrofit writes each
     * one into the query in its string form.
     */
    @GET("/balance/{user_id}")
    Call<BalanceResponse> getBalance(
            @Path("user_id") String userId, @QueryMap Map<String, Object> map);

    @POST("/game/quickhitgrowth/{user_id}")
    Call<LevelChestResponse> growQuickHit(
            @Path("user_id") String userId, @Body PlayGrowthGameRequest request);

    @GET("/order/{user_id}")
    Call<OrdersResponse> getOrders(
            @Path("user_id") String userId, @QueryMap Map<String, String> map);

    @POST("/game/slotsgrowth/{user_id}")
    Call<LevelChestResponse> growSlots(
            @Path("user_id") String userId, @Body PlayGrowthGameRequest request);

    @GET("/notification/{user_id}")
    Call<FetchNotificationResponse> getNotifications(
            @Path("user_id") String userId, @QueryMap Map<String, String> map);

    /**
     * The body is a plain ActionRequest, so its JSON holds client_name, client_version, timestamp
     * and action.
     */
    @POST("/game/luckydraw/{user_id}")
    Call<PlayVideoChestResponse> playLuckyDraw(
            @Path("user_id") String userId, @Body ActionRequest request);

    @POST("/order/confirm_email/{userId}")
    Call<EmptyResponse> confirmEmail(
            @Path("userId") String userId, @Body EmailOrderRequest request);

    /**
     * The POST and the GET below share this path: the POST plays a round with a
     * CranemachineGameRequest, and the GET reads the growth state through a query map.
     */
    @POST("/game/cranemachinegrowth/{user_id}")
    Call<CranemachinePlayGameResponse> growCraneMachine(
            @Path("user_id") String userId, @Body CranemachineGameRequest request);

    @GET("/game/cranemachinegrowth/{user_id}")
    Call<GameConfigResponse> getCraneMachineGrowth(@Path("user_id") String userId, @QueryMap Map<String, String> map);

}
