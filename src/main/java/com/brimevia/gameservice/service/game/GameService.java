/*
 * Wraps each game endpoint in a method that builds the request object or query map, creates the
 * Retrofit call and passes it to the inherited enqueue with the caller's callback. Results
 * therefore arrive through ApiCallback rather than as a return value. The constructor builds
 * Retrofit over the shared OkHttp client, so every call gets the client headers, and POST calls
 * also get the accesskey parameter. Instances keep no per-user state: the user id travels in each
 * method's arguments into the URL path.
 */
package com.brimevia.gameservice.service.game;

import com.brimevia.gameservice.api.ApiCallHelper;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.core.config.SdkConfig;
import com.brimevia.gameservice.util.StringUtils;
import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.net.HttpClient;
import com.brimevia.gameservice.service.game.request.CranemachineGameRequest;
import com.brimevia.gameservice.service.game.request.DefaultRequest;
import com.brimevia.gameservice.service.game.request.EmailOrderRequest;
import com.brimevia.gameservice.service.game.request.GameIdListRequest;
import com.brimevia.gameservice.service.game.request.GameLevelRequest;
import com.brimevia.gameservice.service.game.request.InviteCodeRequest;
import com.brimevia.gameservice.service.game.request.PlayGrowthGameRequest;
import com.brimevia.gameservice.service.game.request.SimpleRequest;
import com.brimevia.gameservice.service.game.response.BalanceResponse;
import com.brimevia.gameservice.service.game.response.ChestForTimeResponse;
import com.brimevia.gameservice.service.game.response.CranemachinePlayGameResponse;
import com.brimevia.gameservice.service.game.response.EmptyResponse;
import com.brimevia.gameservice.service.game.response.FetchNotificationResponse;
import com.brimevia.gameservice.service.game.response.GameConfigResponse;
import com.brimevia.gameservice.service.game.response.InvitedFriendsResponse;
import com.brimevia.gameservice.service.game.response.LevelChestResponse;
import com.brimevia.gameservice.service.game.response.OrdersResponse;
import com.brimevia.gameservice.service.game.response.PlayVideoChestResponse;
import com.brimevia.gameservice.service.game.response.RewardUserResponse;
import com.brimevia.gameservice.service.game.response.UserInfoResponse;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.PlayGrowthGameInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GameService provides all game related interfaces.
 */
public class GameService extends ApiCallHelper {
    /**
     * Retrofit-generated implementation of GameApi, set once in the constructor and reused by
     * every method.
     */
    private GameApi api;

    public GameService() {
        // Converter order matters. Retrofit asks factories in the order they were added, so the
        // scalars converter handles String and primitive-wrapper bodies and responses first, and
        // Gson takes every other type, including the request and response classes here. SdkConfig
        // must already return a well-formed base URL, because Retrofit's builder rejects a
        // malformed one.
        api = new Retrofit.Builder()
                .baseUrl(SdkConfig.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClient.getClient())
                .build()
                .create(GameApi.class);
    }

    /**
     * <p> Opens the free chest with a "play_game" action. </p>
     *
     * @param userId the identify in this application
     * @param callback the callback that receives the {@link ChestForTimeResponse}
     */
    public void playGame(String userId, ApiCallback<ChestForTimeResponse> callback) {
        // The action string is the only input DefaultRequest gets here; the same "play_game" value
        // is also sent by playLuckyDraw and growCraneMachine.
        DefaultRequest request = new DefaultRequest("play_game");
        enqueue(api.openFreeChest(userId, request), callback);
    }

    /**
     * <p> Claims the check-in bonus. </p>
     *
     * @param userId the identify in this application
     * @param callback the callback that receives the {@link UserInfoResponse}
     */
    public void checkInBonus(String userId, ApiCallback<UserInfoResponse> callback) {
        // SimpleRequest carries no caller data; the user is identified only by the path segment.
        SimpleRequest request = new SimpleRequest();
        enqueue(api.checkInBonus(userId, request), callback);
    }

    /**
     * <p> Gets the game configs of the given games. </p>
     *
     * @param userId the identify in this application
     * @param gameIdList the game ids, sent joined with commas
     * @param callback the callback that receives the {@link GameConfig}
     */
    public void getGameConfigs(String userId, List<String> gameIdList, ApiCallback<GameConfig> callback) {
        // Example: an id list of 7 and 12 goes out as the single string "7,12" in one request
        // field.
        GameIdListRequest request = new GameIdListRequest(StringUtils.join(gameIdList, ","));
        enqueue(api.getGameConfig(userId, request), callback);
    }

    /**
     * <p> Claims the invite bonus with an invite code. </p>
     *
     * @param userId the identify in this application
     * @param inviteCode invite code
     * @param callback the callback that receives the {@link RewardUserResponse}
     */
    public void claimInviteBonus(String userId, String inviteCode,
            ApiCallback<RewardUserResponse> callback) {
        // The code is not checked here; whatever string is given goes into the body.
        InviteCodeRequest request = new InviteCodeRequest(inviteCode);
        enqueue(api.claimInviteBonus(userId, request), callback);
    }

    /**
     * <p> Gets the user's invited friends. </p>
     *
     * @param userId the identify in this application
     * @param clientName the application identify, sent as the "client_name" query
     * @param callback the callback that receives the {@link InvitedFriendsResponse}
     */
    public void getFriends(String userId, String clientName,
            ApiCallback<InvitedFriendsResponse> callback) {
        // This is a GET, so no accesskey is added. The caller's clientName is sent as a query
        // parameter alongside the Client-Name header that the interceptor fills from SdkConfig.
        enqueue(api.getFriends(userId, clientName), callback);
    }

    /**
     * <p> Gets the user balance.
     *     Notes: {@code offset} is only sent when it is greater than 0. </p>
     *
     * @param userId the identify in this application
     * @param count page size
     * @param offset set this param for fetch the previous result
     * @param callback the callback that receives the {@link BalanceResponse}
     */
    public void getBalance(String userId, int count, long offset,
            ApiCallback<BalanceResponse> callback) {
        // The map is typed Object, so count goes in as an Integer and offset as a Long, and
        // Retrofit turns both into strings.
        Map<String, Object> map = new HashMap<>();
        map.put("count", count);
        // Only strictly positive offsets are sent: offset 0 or -5 both leave the parameter out,
        // whereas getOrders and getNotifications would send -5.
        if (offset > 0) {
            map.put("offset", offset);
        }
        enqueue(api.getBalance(userId, map), callback);
    }

    /**
     * <p> Gets the user order list.
     *     Notes: {@code offset} is only sent when it is not 0. </p>
     *
     * @param userId the identify in this application
     * @param count page size
     * @param offset set this param for fetch the previous result
     * @param callback the callback that receives the {@link OrdersResponse}
     */
    public void getOrders(String userId, int count, long offset,
            ApiCallback<OrdersResponse> callback) {
        // Values are converted to strings here because this endpoint's map is typed String.
        Map<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(count));
        // Any non-zero offset is sent, negatives included. For example, count 20 with offset 0
        // sends only count=20, and offset 150 adds offset=150.
        if (offset != 0) {
            map.put("offset", String.valueOf(offset));
        }
        enqueue(api.getOrders(userId, map), callback);
    }

    /**
     * <p> Gets the notification list.
     *     Notes: {@code offset} is only sent when it is not 0. </p>
     *
     * @param userId the identify in this application
     * @param count page size
     * @param offset set this param for fetch the previous result
     * @param callback the callback that receives the {@link FetchNotificationResponse}
     */
    public void getNotifications(String userId, int count, long offset,
            ApiCallback<FetchNotificationResponse> callback) {
        // Same paging rule as getOrders: count is always present, and offset is sent whenever it
        // is non-zero.
        Map<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(count));
        if (offset != 0) {
            map.put("offset", String.valueOf(offset));
        }
        enqueue(api.getNotifications(userId, map), callback);
    }

    /**
     * <p> Plays the lucky draw with a "play_game" action. </p>
     *
     * @param userId the identify in this application
     * @param callback the callback that receives the {@link PlayVideoChestResponse}
     */
    public void playLuckyDraw(String userId, ApiCallback<PlayVideoChestResponse> callback) {
        // ActionRequest stamps its timestamp when it is constructed here, so the value is the
        // moment this method runs.
        ActionRequest request = new ActionRequest("play_game");
        enqueue(api.playLuckyDraw(userId, request), callback);
    }

    /**
     * <p> Submits an email address for an order. </p>
     *
     * @param userId the identify in this application
     * @param email user's email address
     * @param orderId the order id
     * @param callback the callback that receives the {@link EmptyResponse}
     */
    public void confirmEmail(String userId, String email, long orderId,
            ApiCallback<EmptyResponse> callback) {
        // The fields are assigned directly because EmailOrderRequest is built with its no-argument
        // constructor.
        EmailOrderRequest request = new EmailOrderRequest();
        request.email = email;
        request.orderId = orderId;
        enqueue(api.confirmEmail(userId, request), callback);
    }

    /**
     * <p> Submits the game level together with the unlocked games. </p>
     *
     * @param userId the identifier of user who plays game.
     * @param gameLevel game level
     * @param unlocked game ids, sent joined with commas
     * @param callback the callback that receives the {@link GameConfig}
     */
    public void submitGameResult(String userId, int gameLevel, List<String> unlocked,
            ApiCallback<GameConfig> callback) {
        // The constructor's argument order differs from this method's: the joined unlocked string
        // comes first and the level second.
        GameLevelRequest request = new GameLevelRequest(StringUtils.join(unlocked, ","), gameLevel);
        enqueue(api.submitGameResult(userId, request), callback);
    }

    /**
     * <p> Plays the Lucky Spin growth game. </p>
     *
     * @param userId the user identifier in this application
     * @param currentLevel Current Lucky Spin game level.
     * @param callback the callback that receives the {@link LevelChestResponse}
     */
    public void growLuckySpin(String userId, int currentLevel,
            ApiCallback<LevelChestResponse> callback) {
        // Lucky Spin and Slots build the body from a level alone, while Quick Hit builds it from a
        // PlayGrowthGameInfo.
        PlayGrowthGameRequest request = new PlayGrowthGameRequest(currentLevel);
        enqueue(api.growLuckySpin(userId, request), callback);
    }

    /**
     * <p> Plays the Quick Hit growth game. </p>
     *
     * @param userId the user identifier in this application
     * @param gameInfo the game info to submit
     * @param callback the callback that receives the {@link LevelChestResponse}
     */
    public void growQuickHit(String userId, PlayGrowthGameInfo gameInfo,
            ApiCallback<LevelChestResponse> callback) {
        // Same request class as growLuckySpin, but built through its game-info constructor.
        PlayGrowthGameRequest request = new PlayGrowthGameRequest(gameInfo);
        enqueue(api.growQuickHit(userId, request), callback);
    }

    /**
     * <p> Plays the Slots growth game. </p>
     *
     * @param userId the user identifier in this application
     * @param currentLevel Current Slots game level.
     * @param callback the callback that receives the {@link LevelChestResponse}
     */
    public void growSlots(String userId, int currentLevel, ApiCallback<LevelChestResponse> callback) {
        PlayGrowthGameRequest request = new PlayGrowthGameRequest(currentLevel);
        enqueue(api.growSlots(userId, request), callback);
    }

    /**
     * <p> Gets the Crane Machine growth state for the given game level. </p>
     *
     * @param userId the user identifier in this application
     * @param realCraneMachineLevel the game level, sent as "game_level"
     * @param callback the callback that receives the {@link GameConfigResponse}
     */
    public void getCraneMachineGrowth(String userId, String realCraneMachineLevel,
            ApiCallback<GameConfigResponse> callback) {
        Map<String, String> map = new HashMap<>();
        // client_name is read from SdkConfig here, unlike getFriends, where the caller supplies
        // it.
        map.put("client_name", SdkConfig.getInstance().getClientName());
        // The level string is sent as given, with no parsing, and must not be null because
        // Retrofit refuses null query map values.
        map.put("game_level", realCraneMachineLevel);
        // is_guide is always sent as the string "false"; no parameter changes it.
        map.put("is_guide", String.valueOf(false));
        enqueue(api.getCraneMachineGrowth(userId, map), callback);
    }

    /**
     * <p> Plays the Crane Machine growth game with a "play_game" action. </p>
     *
     * @param userId the user identifier in this application
     * @param gameInfo the game info to submit
     * @param callback the callback that receives the {@link CranemachinePlayGameResponse}
     */
    public void growCraneMachine(String userId, CranemachineGameInfo gameInfo,
            ApiCallback<CranemachinePlayGameResponse> callback) {
        // The action goes in through the constructor and the game info is assigned before the call
        // is built, so the posted body holds both.
        CranemachineGameRequest request = new CranemachineGameRequest("play_game");
        request.gameInfo = gameInfo;
        enqueue(api.growCraneMachine(userId, request), callback);
    }

}
