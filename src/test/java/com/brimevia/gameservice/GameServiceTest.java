/*
 * Robolectric tests that drive the user and game service clients made by ServiceFactory against a
 * GameServerStub started anew for each test. They check both returned data and the server's error
 * codes and messages. Answers arrive through ApiCallback, and Result pumps the main looper until
 * one comes. Most tests sign up a fresh user and chain calls on its id. The last two cover
 * NetworkUtils on a device without wifi and FileDownloader unpacking a zip that has no folder
 * entries.
 */
package com.brimevia.gameservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.PlayGrowthGameInfo;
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
import com.brimevia.gameservice.service.user.SourceProvider;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;
import com.brimevia.gameservice.service.user.response.LevelUserResponse;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;
import com.brimevia.gameservice.util.FileDownloader;
import com.brimevia.gameservice.util.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.GameServerStub;
import standin.StubServer;

/** The game-server client, through ServiceFactory as GameApplication sets it up, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
    /**
     * Started before each test and stopped after it.
     */
    private GameServerStub server;
    /**
     * JUnit creates a new instance per test, so each test gets its own client and reuses it for
     * all its calls.
     */
    private final GameService game = ServiceFactory.create(GameService.class);

    /** Waits for one call's answer on the main looper. */
    static class Result<T> implements ApiCallback<T> {
        /**
         * Exactly one callback is expected. value stays null on an error, and error stays null on
         * success.
         */
        T value;
        GameServiceException error;
        boolean done;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(GameServiceException e) {
            error = e;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            // Up to 1000 rounds of running work queued on the main looper, where the callbacks
            // land, with a 10 ms sleep between rounds: about ten seconds in all.
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Fails the test if neither callback came within the wait.
            assertTrue("no answer", done);
            return this;
        }

        T get() throws InterruptedException {
            await();
            // An error answer fails here, with its code in the message. Tests that expect an error
            // therefore call await and read error instead.
            assertNotNull("failed: " + (error == null ? null : error.getErrorCode()), value);
            return value;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started on GameServerStub.PORT, the port the factory-built clients are expected to
        // reach.
        server = (GameServerStub) new GameServerStub().start(GameServerStub.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FullyUserInfo signUp() throws InterruptedException {
        Result<UserConfigResponse> r = new Result<>();
        // A SourceProvider that always yields the same string, with null as the second argument.
        // inviteBonusPaysAndListsTheFriend relies on two such calls producing two different users.
        ServiceFactory.create(UserService.class).signIn(() -> "ad-id", null, r);
        return r.get().user;
    }

    @Test
    public void signInCreatesThenReturnsTheUser() throws Exception {
        FullyUserInfo user = signUp();
        // A new user starts at level 1 with no coins and has an invite code.
        assertEquals(1, user.level);
        assertEquals(0, user.coins);
        assertNotNull(user.inviteCode);

        Result<UserConfigResponse> again = new Result<>();
        SourceProvider source = () -> "ad-id";
        // Signing in with the known userId must return that same user, and the answer must carry
        // the remote config's game list.
        ServiceFactory.create(UserService.class).signInWithUserId(source, "name", user.userId, again);
        assertEquals(user.userId, again.get().user.userId);
        assertNotNull(again.value.remoteConfig.uiParamsConfig.availableGameList);
    }

    @Test
    public void updateAndRefreshUser() throws Exception {
        FullyUserInfo user = signUp();
        SimpleUserInfo info = new SimpleUserInfo();
        info.email = "me@example.com";
        Result<ExtendedUserConfigResponse> updated = new Result<>();
        ServiceFactory.create(UserService.class).updateUser(user.userId, info, updated);
        // updateUser echoes the changed email back, and refreshUserLevel leaves a new user at
        // level 1.
        assertEquals("me@example.com", updated.get().user.email);

        Result<LevelUserResponse> level = new Result<>();
        ServiceFactory.create(UserService.class).refreshUserLevel(user.userId, level);
        assertEquals(1, level.get().user.level);
    }

    @Test
    public void gameConfigsFollowTheLevel() throws Exception {
        FullyUserInfo user = signUp();
        Result<GameConfig> draw = new Result<>();
        game.getGameConfigs(user.userId, Arrays.asList("LuckyDraw"), draw);
        // The lucky draw's video chest starts with 3 stacked plays and a reward list.
        assertEquals(3, draw.get().videoChest.gameItem.availableStackTimes);
        assertNotNull(draw.value.videoChest.subGameConfig.rewardList);

        Result<GameConfig> level2 = new Result<>();
        // Reporting level 2 for five games must return their new configs: a spin multiplier of 2,
        // 5 stacked slot plays and a free chest item.
        game.submitGameResult(user.userId, 2,
                Arrays.asList("FreeChest", "LuckyDraw", "LuckySpinGrowth", "SlotsGrowth", "QuickHitGrowth"), level2);
        assertEquals(2, level2.get().luckySpinGrowth.gameConfig.multiplier);
        assertEquals(5, level2.value.slotsGrowth.gameItem.availableStackTimes);
        assertNotNull(level2.value.freeChest.gameItem);
    }

    @Test
    public void freeChestPaysThenCoolsDown() throws Exception {
        FullyUserInfo user = signUp();
        Result<ChestForTimeResponse> open = new Result<>();
        game.playGame(user.userId, open);
        // The user starts with 0 coins, so the chest's reward must equal the whole balance, and a
        // cooldown must then be running.
        assertEquals(open.get().reward, open.value.user.coins);
        assertTrue(open.value.gameItem.coolDownRemainTime > 0);

        Result<ChestForTimeResponse> again = new Result<>();
        game.playGame(user.userId, again);
        // A second open during the cooldown must answer 723 with the cooling-down message. await
        // is used because get would fail on the error.
        assertEquals(723, again.await().error.getErrorCode());
        assertEquals("The game is cooling down. Please try again later.", again.error.getErrorMessage());
    }

    @Test
    public void luckyDrawAndGrowthGamesPay() throws Exception {
        FullyUserInfo user = signUp();
        Result<PlayVideoChestResponse> draw = new Result<>();
        game.playLuckyDraw(user.userId, draw);
        // Starting from 0, the draw's reward is the whole balance, and the stack of 3 plays drops
        // to 2.
        int coins = draw.get().reward;
        assertEquals(coins, draw.value.user.info.coins);
        assertEquals(2, draw.value.gameItem.availableStackTimes);

        Result<LevelChestResponse> spin = new Result<>();
        game.growLuckySpin(user.userId, 1, spin);
        // Spin and slots rewards add to the running total checked after the quick-hit play.
        coins += spin.get().reward;
        assertEquals(4, spin.value.gameItem.availableStackTimes);
        Result<LevelChestResponse> slots = new Result<>();
        game.growSlots(user.userId, 1, slots);
        coins += slots.get().reward;
        PlayGrowthGameInfo taps = new PlayGrowthGameInfo("ad-id");
        // With a score of 40, the server must pay 20, bring the balance to the earlier total plus
        // 20, and report 30 experience in the current level.
        taps.score = 40;
        Result<LevelChestResponse> quickHit = new Result<>();
        game.growQuickHit(user.userId, taps, quickHit);
        assertEquals(20, quickHit.get().reward);
        assertEquals(coins + 20, quickHit.value.user.coins);
        assertEquals(30, quickHit.value.user.currentLevelExp);
    }

    @Test
    public void checkInOncePerDay() throws Exception {
        FullyUserInfo user = signUp();
        Result<UserInfoResponse> first = new Result<>();
        game.checkInBonus(user.userId, first);
        // First check-in gives a streak of 1 day and a balance of 10 for a new user.
        assertEquals(1, first.get().user.continuousCheckInDays);
        assertEquals(10, first.value.user.coins);

        Result<UserInfoResponse> second = new Result<>();
        game.checkInBonus(user.userId, second);
        // A second check-in the same day must answer 761 with the already-checked-in message.
        assertEquals(761, second.await().error.getErrorCode());
        assertEquals("You have already checked in today.", second.error.getErrorMessage());
    }

    @Test
    public void inviteBonusPaysAndListsTheFriend() throws Exception {
        FullyUserInfo inviter = signUp();
        FullyUserInfo invitee = signUp();
        Result<RewardUserResponse> bonus = new Result<>();
        // The invitee, starting at 0, gets 100 for the inviter's code, and the inviter then lists
        // exactly one friend.
        game.claimInviteBonus(invitee.userId, inviter.inviteCode, bonus);
        assertEquals(100, bonus.get().reward);
        assertEquals(100, bonus.value.user.userInfo.coins);

        Result<InvitedFriendsResponse> friends = new Result<>();
        game.getFriends(inviter.userId, "coinheros", friends);
        assertEquals(1, friends.get().friends.size());

        Result<RewardUserResponse> own = new Result<>();
        game.claimInviteBonus(inviter.userId, inviter.inviteCode, own);
        // Claiming with one's own invite code must be refused with 731.
        assertEquals(731, own.await().error.getErrorCode());
    }

    @Test
    public void craneMachineWinsACardAndConfirmsTheMail() throws Exception {
        FullyUserInfo user = signUp();
        Result<GameConfigResponse> config = new Result<>();
        game.getCraneMachineGrowth(user.userId, "1", config);
        // The level-1 crane config's hook price is sent back with the play.
        int price = config.get().gameConfig.hookPrice;

        CranemachineGameInfo play = new CranemachineGameInfo();
        play.hookPrice = price;
        play.sku = "gift_card_5";
        Result<CranemachinePlayGameResponse> poor = new Result<>();
        game.growCraneMachine(user.userId, play, poor);
        // With 0 coins, the play at the configured price must fail with 710.
        assertEquals(710, poor.await().error.getErrorCode());

        Result<UserInfoResponse> checkIn = new Result<>();
        game.checkInBonus(user.userId, checkIn);
        checkIn.get();
        // After the 10-coin check-in, the price is lowered to 5, so the win must leave 10 - 5 = 5
        // coins.
        play.hookPrice = 5;
        Result<CranemachinePlayGameResponse> won = new Result<>();
        game.growCraneMachine(user.userId, play, won);
        assertTrue(won.get().isWin);
        assertEquals(5, won.value.user.coins);

        Result<EmptyResponse> mail = new Result<>();
        // Passes the won order's timestamp with the email. The first listed order must then show
        // as confirmed.
        game.confirmEmail(user.userId, "me@example.com", won.value.order.timestamp, mail);
        mail.get();
        Result<OrdersResponse> orders = new Result<>();
        game.getOrders(user.userId, 100, 0, orders);
        assertEquals("confirmed", orders.get().orders.get(0).status);
    }

    @Test
    public void balanceAndNotificationsListNewestFirst() throws Exception {
        FullyUserInfo user = signUp();
        Result<UserInfoResponse> checkIn = new Result<>();
        game.checkInBonus(user.userId, checkIn);
        checkIn.get();
        Result<ChestForTimeResponse> chest = new Result<>();
        game.playGame(user.userId, chest);
        chest.get();

        Result<BalanceResponse> balance = new Result<>();
        game.getBalance(user.userId, 200, 0, balance);
        // Two coin events, a check-in and then a free chest, must give two records, newest first.
        // The chest's record must hold the balance the user had after it.
        assertEquals(2, balance.get().records.size());
        assertEquals("free_chest", balance.value.records.get(0).reason);
        assertEquals(chest.value.user.coins, balance.value.records.get(0).balance);

        Result<FetchNotificationResponse> news = new Result<>();
        // With 1 and 0 as the paging arguments, only one notification must come back: the newest,
        // tied to the free-chest record.
        game.getNotifications(user.userId, 1, 0, news);
        assertEquals(1, news.get().notifications.size());
        assertEquals("free_chest", news.value.notifications.get(0).balanceRecord.reason);
    }

    @Test
    public void noServerIsANetworkError() throws Exception {
        // With the server stopped before the call, sign-in must fail with code -3 and the
        // unreachable-network message.
        server.stop();
        Result<UserConfigResponse> r = new Result<>();
        ServiceFactory.create(UserService.class).signIn(() -> "ad-id", null, r);
        assertEquals(-3, r.await().error.getErrorCode());
        assertEquals("The server could not be reached. Please check your network.", r.error.getErrorMessage());
    }

    @Test
    public void deviceWithoutWifiStartsAndReportsItsCarrier() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets no wifi network info and a named carrier before NetworkUtils.init reads the device
        // state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier One");
        NetworkUtils.init(app);
        // The detail string doubles as the failure message, so a failure shows what it held.
        assertTrue(NetworkUtils.getErrorDetail(), NetworkUtils.getErrorDetail().contains("wifi=false"));
        assertEquals("Carrier One", NetworkUtils.getCarrierName());
    }

    @Test
    public void zipWithoutFolderEntriesUnpacks() throws Exception {
        // Builds in memory a zip with one nested file and no entries for its folders, so the
        // unpacker must create the parent directories itself.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ice/xxhdpi/cover.png"));
            out.write("png".getBytes(StandardCharsets.UTF_8));
        }
        // Started with port 0 and reached through url(), answering every request with the zip
        // bytes.
        StubServer files = new StubServer() {
            @Override
            protected Reply handle(Call call) {
                return new Reply(200, "application/zip", zip.toByteArray());
            }
        }.start(0);
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "themes");
        // A thread-safe list because the callbacks may run on another thread. It ends as ["ok"] or
        // holds the error text.
        List<String> result = new CopyOnWriteArrayList<>();
        FileDownloader.downloadAndUnzip(files.url() + "ice_v1.zip", root.getPath(), new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                result.add("ok");
            }

            @Override
            public void onStart(long fileSize) {
            }

            @Override
            public void onProgress(long bytesRead, int progress) {
            }

            @Override
            public void onError(String error) {
                result.add(error);
            }
        });
        // Only sleeps without idling the looper, so the callback must arrive without main-looper
        // help, within about ten seconds.
        for (int i = 0; i < 1000 && result.isEmpty(); i++) {
            Thread.sleep(10);
        }
        files.stop();
        // Exactly one success and no error.
        assertEquals(Arrays.asList("ok"), result);
        // The file must land under root at its entry path with its bytes intact.
        assertEquals("png", new String(Files.readAllBytes(new File(root, "ice/xxhdpi/cover.png").toPath()),
                StandardCharsets.UTF_8));
    }
}
