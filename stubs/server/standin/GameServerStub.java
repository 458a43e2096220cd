/*
 * Keeps every player in memory, keyed by user id, and answers each call by splitting the path into
 * a route and a trailing user id; handle is synchronized, so all state changes happen one call at
 * a time. Files under /files/ and sign-in without an id are served before the user lookup, and
 * every other route needs a known id or replies 700; sign-in reuses a player with the same device
 * id or creates one. Games draw chances from a per-player Stack, made on first use from
 * levelConfig, which gives back one chance per cooldown and sets a 30-second ad wait after each
 * play; an empty stack replies 722 or 723. Every coin change goes through addCoins, which also
 * appends a balance record and a notification, and page lists these newest first. Growth plays add
 * 10 experience, and levels only rise when refreshuserlevel is called.
 */
package standin;

import com.brimevia.gameservice.service.game.pojo.CranemachineGameConfig;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameConfig;
import com.brimevia.gameservice.service.game.pojo.Notification;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.LevelUser;
import com.brimevia.gameservice.service.user.pojo.Order;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the app's game server: keeps users in memory and computes every answer of the
 * game-server API from the request (sign-in, games with their stacks and cooldowns, check-in,
 * invites, balance, orders, notifications, crane machine), and serves the theme zips. Errors
 * are the HTTP statuses the app turns into its error_N texts.
 */
public class GameServerStub extends StubServer {
    public static final int PORT = 18301;

    static final int FREE_CHEST_COOLDOWN = 4 * 3600 * 1000;
    static final int GROWTH_RECOVERY = 10 * 60 * 1000;
    static final int AD_WAIT = 30 * 1000;
    static final int[] CHECK_IN_BONUS = {10, 20, 30, 40, 50};
    static final int INVITE_REWARD = 100;
    static final int CRANE_HOOK_PRICE = 50;
    static final int LEVEL_UP_BONUS = 100;

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Random random = new Random();

    /** One game's chances: the stack left, when the next one comes back and the ad wait after a play. */
    static class Stack {
        final int max;
        final int recovery;
        int times;
        long nextAt;
        long adReadyAt;

        Stack(int max, int recovery) {
            this.max = max;
            this.recovery = recovery;
            this.times = max;
        }

        void recover(long now) {
            while (times < max && now >= nextAt) {
                times++;
                nextAt += recovery;
            }
        }

        boolean take(long now) {
            recover(now);
            if (times == 0) {
                return false;
            }
            if (times == max) {
                nextAt = now + recovery;
            }
            times--;
            adReadyAt = now + AD_WAIT;
            return true;
        }

        GameItem item(long now) {
            recover(now);
            GameItem item = new GameItem();
            item.availableStackTimes = times;
            item.coolDownRemainTime = times < max ? (int) (nextAt - now) : 0;
            item.adWaitingRemainTime = (int) Math.max(0, adReadyAt - now);
            return item;
        }
    }

    static class Player {
        final FullyUserInfo info = new FullyUserInfo();
        final Map<String, Stack> stacks = new HashMap<>();
        final List<BalanceRecord> balance = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();
        final List<JsonObject> friends = new ArrayList<>();
        String deviceId;
        String deviceModel;
        boolean invited;
        int gameLevel = 1;
        /** Where the special screen's banner leads: new users get the offer quest and the video feed in turn. */
        String bannerAction;
    }

    public static void main(String[] args) throws Exception {
        new GameServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    public synchronized FullyUserInfo user(String userId) {
        Player p = players.get(userId);
        return p == null ? null : p.info;
    }

    @Override
    protected synchronized Reply handle(Call call) {
        int slash = call.path.lastIndexOf('/');
        if (slash <= 0) {
            return null;
        }
        String route = call.path.substring(0, slash);
        String id = call.path.substring(slash + 1);
        JsonObject body = "POST".equals(call.method) && !call.body.isEmpty()
                ? JsonParser.parseString(call.body).getAsJsonObject() : new JsonObject();
        if (call.path.startsWith("/files/") && !call.path.contains("..")) {
            return file(call.path.substring(1));
        }
        if ("/user/no_user_id".equals(call.path)) {
            return signIn(null, body);
        }
        Player p = players.get(id);
        if (p == null) {
            return Reply.status(700);
        }
        long now = System.currentTimeMillis();
        switch (route) {
            case "/user":
                return "sign_in".equals(str(body, "action")) ? signIn(id, body) : updateUser(p, body);
            case "/refreshuserlevel":
                levelUp(p, now);
                return Reply.json(wrap("user", levelUser(p)));
            case "/game":
                if (body.has("game_level")) {
                    p.gameLevel = body.get("game_level").getAsInt();
                }
                return Reply.json(gameConfig(p, str(body, "game_id_list"), now));
            case "/game/freechest":
                return freeChest(p, now);
            case "/game/luckydraw":
                return luckyDraw(p, now);
            case "/game/luckyspingrowth":
            case "/game/slotsgrowth":
            case "/game/quickhitgrowth":
                return growth(p, route.substring("/game/".length()), body.getAsJsonObject("game_info"), now);
            case "/game/cranemachinegrowth":
                return "GET".equals(call.method) ? Reply.json(wrap("game_config", craneConfig()))
                        : crane(p, GSON.fromJson(body.get("game_info"), CranemachineGameInfo.class), now);
            case "/bonus/check_in_bonus":
                return checkIn(p, now);
            case "/bonus/invite_bonus":
                return inviteBonus(p, str(body, "invite_code"), now);
            case "/bonus/offer_quest":
                // the offer quest server's credit for a day played
                addCoins(p, body.get("coins").getAsInt(), "offer_quest", now);
                return Reply.json(wrap("user", p.info));
            case "/user/friends":
                return Reply.json(wrap("friends", GSON.toJsonTree(p.friends)));
            case "/balance":
                return Reply.json(wrap("records", page(p.balance, call.query)));
            case "/order":
                return Reply.json(wrap("orders", page(p.orders, call.query)));
            case "/notification":
                return Reply.json(wrap("notification", page(p.notifications, call.query)));
            case "/order/confirm_email":
                return confirmEmail(p, body);
            default:
                return null;
        }
    }

    private Reply signIn(String userId, JsonObject body) {
        JsonObject login = body.getAsJsonObject("login_info");
        JsonObject device = body.getAsJsonObject("device_info");
        String deviceId = login == null ? null : str(login, "device_id");
        Player p = userId != null ? players.get(userId) : null;
        if (p == null && deviceId != null) {
            for (Player known : players.values()) {
                if (deviceId.equals(known.deviceId)) {
                    p = known;
                }
            }
        }
        if (p == null) {
            p = new Player();
            p.info.userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            p.info.inviteCode = Integer.toString(players.size() + 1000, 36) + p.info.userId.substring(0, 4);
            p.info.level = 1;
            p.info.levelUpNeedExp = needExp(1);
            p.deviceId = deviceId;
            p.bannerAction = players.size() % 2 == 0 ? "offerquest" : "topfarer";
            players.put(p.info.userId, p);
        }
        p.deviceModel = device == null ? null : str(device, "device_model");
        return Reply.json(userConfig(p));
    }

    private Reply updateUser(Player p, JsonObject body) {
        if ("update_user".equals(str(body, "action")) && body.has("user")) {
            SimpleUserInfo update = GSON.fromJson(body.get("user"), SimpleUserInfo.class);
            if (update.deviceToken != null) {
                p.info.deviceToken = update.deviceToken;
            }
            if (update.email != null) {
                p.info.email = update.email;
            }
            if (update.paypalEmail != null) {
                p.info.paypalEmail = update.paypalEmail;
            }
        }
        return Reply.json(userConfig(p));
    }

    private JsonObject userConfig(Player p) {
        JsonObject config = new JsonObject();
        config.add("user", GSON.toJsonTree(p.info));
        config.add("remote_config", remoteConfig(p));
        return config;
    }

    /** The remote config every user gets, with this server's address and the user's banner action filled in. */
    JsonElement remoteConfig(Player p) {
        return JsonParser.parseString(resource("remote_config.json").replace("${base}", url())
                .replace("${banner}", p.bannerAction));
    }

    private JsonObject gameConfig(Player p, String ids, long now) {
        JsonObject config = new JsonObject();
        config.addProperty("game_id_list", ids);
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject game = new JsonObject();
            switch (id) {
                case "FreeChest":
                    game.add("game_item", GSON.toJsonTree(stack(p, "freechest").item(now)));
                    break;
                case "LuckyDraw":
                    game.add("game_item", GSON.toJsonTree(stack(p, "luckydraw").item(now)));
                    game.add("sub_game_config", GSON.toJsonTree(levelConfig(p, "luckydraw")));
                    break;
                case "LuckySpinGrowth":
                case "SlotsGrowth":
                case "QuickHitGrowth":
                    String key = id.toLowerCase(Locale.US);
                    game.add("game_item", GSON.toJsonTree(stack(p, key).item(now)));
                    game.add("game_config", GSON.toJsonTree(levelConfig(p, key)));
                    break;
                case "QuickHit":
                    game.add("quick_hit_config", GSON.toJsonTree(levelConfig(p, "quickhitgrowth")));
                    break;
                default:
                    break;
            }
            config.add(id, game);
        }
        return config;
    }

    private Stack stack(Player p, String game) {
        Stack stack = p.stacks.get(game);
        if (stack == null) {
            LevelGameConfig config = levelConfig(p, game);
            stack = new Stack(config.maxAvailableStackTimes, game.equals("freechest") || game.equals("luckydraw")
                    ? FREE_CHEST_COOLDOWN : GROWTH_RECOVERY);
            p.stacks.put(game, stack);
        }
        return stack;
    }

    /**
     * Each game's rules; rewards grow with the map level through the multiplier. Each cooldown
     * (the stack's, kept here) gives back one chance.
     */
    LevelGameConfig levelConfig(Player p, String game) {
        LevelGameConfig config = new LevelGameConfig();
        config.multiplier = p.gameLevel;
        config.maxAvailableStackTimes = 5;
        config.recoveryForSingleCooldownInterval = 1;
        switch (game) {
            case "freechest":
                config.maxAvailableStackTimes = 1;
                config.rewardList = "20,30,40,50";
                break;
            case "luckydraw":
                config.maxAvailableStackTimes = 3;
                config.rewardList = "10,20,50,100";
                break;
            case "luckyspingrowth":
                config.rewardList = "1,2,3,5,8,10,12,15,20,25,30,50";
                break;
            case "slotsgrowth":
                config.rewardList = "0,5,10,20,50,100";
                break;
            default:
                config.rewardList = "";
                config.hitForOneCoin = 0.5f;
                config.gameDurationTime = 10000;
                break;
        }
        return config;
    }

    private Reply freeChest(Player p, long now) {
        Stack stack = stack(p, "freechest");
        if (!stack.take(now)) {
            return Reply.status(723);
        }
        int reward = pick(levelConfig(p, "freechest").rewardList);
        addCoins(p, reward, "free_chest", now);
        JsonObject response = new JsonObject();
        response.addProperty("reward", reward);
        response.add("game_item", GSON.toJsonTree(stack.item(now)));
        response.add("user", GSON.toJsonTree(p.info));
        return Reply.json(response);
    }

    private Reply luckyDraw(Player p, long now) {
        Stack stack = stack(p, "luckydraw");
        if (!stack.take(now)) {
            return Reply.status(722);
        }
        int reward = pick(levelConfig(p, "luckydraw").rewardList);
        addCoins(p, reward, "lucky_draw", now);
        JsonObject user = new JsonObject();
        user.addProperty("coins", p.info.coins);
        user.add("info", GSON.toJsonTree(p.info));
        JsonObject response = new JsonObject();
        response.addProperty("reward", reward);
        response.add("game_item", GSON.toJsonTree(stack.item(now)));
        response.add("user", user);
        return Reply.json(response);
    }

    private Reply growth(Player p, String game, JsonObject gameInfo, long now) {
        Stack stack = stack(p, game);
        if (!stack.take(now)) {
            return Reply.status(722);
        }
        LevelGameConfig config = levelConfig(p, game);
        int reward;
        if ("quickhitgrowth".equals(game)) {
            int score = gameInfo != null && gameInfo.has("score") ? gameInfo.get("score").getAsInt() : 0;
            reward = (int) (score * config.hitForOneCoin * config.multiplier);
        } else {
            reward = pick(config.rewardList) * config.multiplier;
        }
        addCoins(p, reward, game, now);
        p.info.currentLevelExp += 10;
        JsonObject response = new JsonObject();
        response.addProperty("reward", reward);
        response.add("game_item", GSON.toJsonTree(stack.item(now)));
        response.add("user", GSON.toJsonTree(levelUser(p)));
        return Reply.json(response);
    }

    private CranemachineGameConfig craneConfig() {
        CranemachineGameConfig config = new CranemachineGameConfig();
        config.hookPrice = CRANE_HOOK_PRICE;
        config.prizeSkus = new ArrayList<>();
        Collections.addAll(config.prizeSkus, "crane_coins_100", "crane_coins_500", "gift_card_5");
        return config;
    }

    /** The page sends the sku the claw caught (none: a miss); coins are paid, a card becomes an order. */
    private Reply crane(Player p, CranemachineGameInfo info, long now) {
        if (p.info.coins < info.hookPrice) {
            return Reply.status(710);
        }
        addCoins(p, -info.hookPrice, "crane_machine", now);
        JsonObject response = new JsonObject();
        boolean win = info.sku != null && !info.sku.isEmpty();
        if (win && info.sku.startsWith("crane_coins_")) {
            int coins = Integer.parseInt(info.sku.substring("crane_coins_".length()));
            BalanceRecord record = addCoins(p, coins, "crane_machine_prize", now + 1);
            response.add("balance_record", GSON.toJsonTree(record));
        } else if (win) {
            Order order = new Order();
            order.name = info.sku;
            order.timestamp = now;
            order.status = "unconfirmed";
            p.orders.add(order);
            Notification notification = new Notification();
            notification.timestamp = now;
            notification.order = order;
            p.notifications.add(notification);
            response.add("order", GSON.toJsonTree(order));
        }
        response.addProperty("is_win", win);
        response.add("user", GSON.toJsonTree(p.info));
        return Reply.json(response);
    }

    private Reply confirmEmail(Player p, JsonObject body) {
        long orderId = body.get("order_id").getAsLong();
        for (Order order : p.orders) {
            if (order.timestamp == orderId) {
                order.status = "confirmed";
                p.info.email = str(body, "email");
                return Reply.json(new JsonObject());
            }
        }
        return Reply.status(800);
    }

    private Reply checkIn(Player p, long now) {
        String today = day(now, 0);
        if (today.equals(p.info.checkInDate)) {
            return Reply.status(761);
        }
        boolean streak = day(now, -1).equals(p.info.checkInDate)
                && p.info.continuousCheckInDays < CHECK_IN_BONUS.length;
        p.info.continuousCheckInDays = streak ? p.info.continuousCheckInDays + 1 : 1;
        p.info.checkInDate = today;
        addCoins(p, CHECK_IN_BONUS[p.info.continuousCheckInDays - 1], "check_in", now);
        return Reply.json(wrap("user", GSON.toJsonTree(p.info)));
    }

    private Reply inviteBonus(Player p, String code, long now) {
        Player inviter = null;
        for (Player known : players.values()) {
            if (known.info.inviteCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                inviter = known;
            }
        }
        if (inviter == null) {
            return Reply.status(730);
        }
        if (inviter == p) {
            return Reply.status(731);
        }
        if (p.invited) {
            return Reply.status(732);
        }
        p.invited = true;
        addCoins(p, INVITE_REWARD, "invite_bonus", now);
        addCoins(inviter, INVITE_REWARD, "invite_friend", now);
        inviter.info.firendsCount++;
        inviter.info.coinsFromFirends += INVITE_REWARD;
        JsonObject friend = new JsonObject();
        friend.addProperty("invitee_device_model", p.deviceModel);
        friend.addProperty("timestamp", now);
        inviter.friends.add(friend);
        JsonObject user = new JsonObject();
        user.addProperty("a", INVITE_REWARD);
        user.add("user_info", GSON.toJsonTree(p.info));
        JsonObject response = new JsonObject();
        response.addProperty("reward", INVITE_REWARD);
        response.add("user", user);
        return Reply.json(response);
    }

    private BalanceRecord addCoins(Player p, int change, String reason, long now) {
        p.info.coins += change;
        BalanceRecord record = new BalanceRecord();
        record.change = change;
        record.reason = reason;
        record.timestamp = now;
        record.balance = p.info.coins;
        p.balance.add(record);
        Notification notification = new Notification();
        notification.timestamp = now;
        notification.balanceRecord = record;
        p.notifications.add(notification);
        return record;
    }

    /** Plays only add experience; the app asks for the level-up, which pays a bonus per level. */
    private void levelUp(Player p, long now) {
        while (p.info.currentLevelExp >= p.info.levelUpNeedExp) {
            addCoins(p, LEVEL_UP_BONUS, "level_up", now);
            p.info.currentLevelExp -= p.info.levelUpNeedExp;
            p.info.level++;
            p.info.levelUpNeedExp = needExp(p.info.level);
        }
    }

    static int needExp(int level) {
        return 50 * level;
    }

    private JsonElement levelUser(Player p) {
        LevelUser user = new LevelUser();
        user.coins = p.info.coins;
        user.level = p.info.level;
        user.currentLevelExp = p.info.currentLevelExp;
        user.levelUpNeedExp = p.info.levelUpNeedExp;
        return GSON.toJsonTree(user);
    }

    /** Newest first, older than the offset (a timestamp) when one is given, at most count. */
    private JsonArray page(List<?> items, Map<String, String> query) {
        int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 100;
        long offset = query.containsKey("offset") ? Long.parseLong(query.get("offset")) : Long.MAX_VALUE;
        JsonArray array = new JsonArray();
        for (int i = items.size() - 1; i >= 0 && array.size() < count; i--) {
            JsonObject item = GSON.toJsonTree(items.get(i)).getAsJsonObject();
            if (item.get("timestamp").getAsLong() < offset) {
                array.add(item);
            }
        }
        return array;
    }

    private int pick(String list) {
        String[] values = list.split(",");
        return Integer.parseInt(values[random.nextInt(values.length)]);
    }

    /** A static file (theme zips, the crane machine page) from the files folder beside this class. */
    private static Reply file(String name) {
        try (InputStream in = GameServerStub.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new Reply(200, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream",
                    out.toByteArray());
        } catch (IOException e) {
            return Reply.status(500);
        }
    }

    private static String resource(String name) {
        try (Scanner scanner = new Scanner(GameServerStub.class.getResourceAsStream(name), "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    private static String day(long now, int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return object;
    }
}
