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

import g.c.o;
import g.c.s;
import g.c.t;
import g.c.u;

import java.util.Map;

interface GameApi {

    @o(a = "/bonus/check_in_bonus/{userId}")
    g.b_2<UserInfoResponse> checkInBonus(
            @s(a = "userId") String userId, @g.c.a_2 SimpleRequest request);

    @o(a = "/game/freechest/{userId}")
    g.b_2<ChestForTimeResponse> openFreeChest(
            @s(a = "userId") String userId, @g.c.a_2 DefaultRequest request);

    @o(a = "/game/{user_id}")
    g.b_2<GameConfig> submitGameResult(
            @s(a = "user_id") String userId, @g.c.a_2 GameLevelRequest request);

    @o(a = "/bonus/invite_bonus/{user_id}")
    g.b_2<RewardUserResponse> claimInviteBonus(
            @s(a = "user_id") String userId, @g.c.a_2 InviteCodeRequest request);

    @o(a = "/game/luckyspingrowth/{user_id}")
    g.b_2<LevelChestResponse> growLuckySpin(
            @s(a = "user_id") String userId, @g.c.a_2 PlayGrowthGameRequest request);

    @o(a = "/game/{userId}")
    g.b_2<GameConfig> getGameConfig(
            @s(a = "userId") String userId, @g.c.a_2 GameIdListRequest request);

    @g.c.f_2(a = "/user/friends/{user_id}")
    g.b_2<InvitedFriendsResponse> getFriends(
            @s(a = "user_id") String userId, @t(a = "client_name") String clientName);

    @g.c.f_2(a = "/balance/{user_id}")
    g.b_2<BalanceResponse> getBalance(
            @s(a = "user_id") String userId, @u Map<String, Object> map);

    @o(a = "/game/quickhitgrowth/{user_id}")
    g.b_2<LevelChestResponse> growQuickHit(
            @s(a = "user_id") String userId, @g.c.a_2 PlayGrowthGameRequest request);

    @g.c.f_2(a = "/order/{user_id}")
    g.b_2<OrdersResponse> getOrders(
            @s(a = "user_id") String userId, @u Map<String, String> map);

    @o(a = "/game/slotsgrowth/{user_id}")
    g.b_2<LevelChestResponse> growSlots(
            @s(a = "user_id") String userId, @g.c.a_2 PlayGrowthGameRequest request);

    @g.c.f_2(a = "/notification/{user_id}")
    g.b_2<FetchNotificationResponse> getNotifications(
            @s(a = "user_id") String userId, @u Map<String, String> map);

    @o(a = "/game/luckydraw/{user_id}")
    g.b_2<PlayVideoChestResponse> playLuckyDraw(
            @s(a = "user_id") String userId, @g.c.a_2 ActionRequest request);

    @o(a = "/order/confirm_email/{userId}")
    g.b_2<EmptyResponse> confirmEmail(
            @s(a = "userId") String userId, @g.c.a_2 EmailOrderRequest request);

    @o(a = "/game/cranemachinegrowth/{user_id}")
    g.b_2<CranemachinePlayGameResponse> growCraneMachine(
            @s(a = "user_id") String userId, @g.c.a_2 CranemachineGameRequest request);

    @g.c.f_2(a = "/game/cranemachinegrowth/{user_id}")
    g.b_2<GameConfigResponse> getCraneMachineGrowth(@s(a = "user_id") String userId, @u Map<String, String> map);

}
