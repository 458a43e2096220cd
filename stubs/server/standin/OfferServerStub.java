package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the offer quest server: a list of app offers, each paying coins for every day the
 * user plays the app, with each user's install state and days rewarded kept in memory. Coins are
 * added once a day per offer while the app is installed; an offer whose last day is rewarded
 * leaves the list the next day, and the coins are credited to the user on the app's game server. A
 * click link redirects to the app's store page.
 */
public class OfferServerStub extends StubServer {
    public static final int PORT = 18305;
    static final long DAY = 24L * 3600 * 1000;

    /** The offers: id, package, name and the coins of each day. */
    static final Object[][] OFFERS = {
            {"1001", "standin.offer.puzzle", "Demo Puzzle", new int[]{50, 20, 20, 20, 100}},
            {"1002", "standin.offer.runner", "Demo Runner", new int[]{40, 15, 15, 80}},
            {"1003", "standin.offer.words", "Demo Words", new int[]{30, 10, 10, 10, 10, 60}},
            {"1004", "standin.offer.farm", "Demo Farm", new int[]{60, 30, 120}},
            {"1005", "standin.offer.cards", "Demo Cards", new int[]{20, 10, 40}},
            {"1006", "standin.offer.bubbles", "Demo Bubbles", new int[]{25, 10, 10, 50}},
            {"1007", "standin.offer.racer", "Demo Racer", new int[]{45, 20, 20, 90}},
            {"1008", "standin.offer.chess", "Demo Chess", new int[]{35, 15, 70}},
    };

    /** One user's progress on one offer. */
    static class Progress {
        String install = "NONE";
        long installTimestamp;
        int daysRewarded;
        long lastRewardDay = -1;
    }

    private final Map<String, Map<String, Progress>> users = new HashMap<>();
    private final Map<String, Integer> coins = new HashMap<>();
    /** The app's server, which the coins are credited to: its stand-in on its port. */
    private final String gameServer = "http://127.0.0.1:" + GameServerStub.PORT + "/";

    public static void main(String[] args) throws Exception {
        new OfferServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    @Override
    protected synchronized Reply handle(Call call) {
        String user = call.query.get("user_id");
        switch (call.path) {
            case "/ifun_pull/android_pull_data_v2":
                return Reply.json(pull(user));
            case "/users/android_increase_coins":
                return Reply.json(increaseCoins(user, call.query.get("offer_id")));
            case "/users/android_gamewall_v2_install":
                InstallRequest request = call.json(InstallRequest.class);
                return Reply.json(setInstall(request.user_id, request.offer_id, request.install));
            case "/click":
                call.exchange.getResponseHeaders().set("Location",
                        "market://details?id=" + offer(call.query.get("offer_id"))[1]);
                return Reply.status(302);
            default:
                return null;
        }
    }

    static class InstallRequest {
        String user_id;
        String offer_id;
        String install;
    }

    /** Records an install report ("INSTALL" or "UNINSTALL"). */
    public synchronized Map<String, Object> setInstall(String user, String offerId, String install) {
        if (offer(offerId) == null || !("INSTALL".equals(install) || "UNINSTALL".equals(install))) {
            return result("400", "unknown offer or state");
        }
        Progress progress = progress(user, offerId);
        progress.install = install;
        if ("INSTALL".equals(install) && progress.installTimestamp == 0) {
            progress.installTimestamp = System.currentTimeMillis();
        }
        return result("200", "ok");
    }

    public synchronized String install(String user, String offerId) {
        return progress(user, offerId).install;
    }

    public synchronized int coins(String user) {
        return coins.containsKey(user) ? coins.get(user) : 0;
    }

    private Map<String, Object> increaseCoins(String user, String offerId) {
        Object[] offer = offer(offerId);
        if (offer == null) {
            return result("404", "unknown offer");
        }
        int[] perDay = (int[]) offer[3];
        Progress progress = progress(user, offerId);
        if (!"INSTALL".equals(progress.install)) {
            return result("403", "the app is not installed");
        }
        if (progress.lastRewardDay == today() || progress.daysRewarded >= perDay.length) {
            return result("409", "no more coins today");
        }
        int amount = perDay[progress.daysRewarded++];
        progress.lastRewardDay = today();
        coins.put(user, coins(user) + amount);
        credit(user, amount);
        return result("200", "+" + amount);
    }

    /** Credits the coins to the user's account on the app's server, as the offer network's server does. */
    private void credit(String user, int amount) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(gameServer + "bonus/offer_quest/" + user).openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(GSON.toJson(Collections.singletonMap("coins", amount)).getBytes(StandardCharsets.UTF_8));
            }
            if (post.getResponseCode() != 200) {
                System.err.println("offer quest: the game server refused the credit for " + user + ": " + post.getResponseCode());
            }
        } catch (IOException e) {
            System.err.println("offer quest: no game server to credit " + user + ": " + e);
        }
    }

    private Map<String, Object> pull(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] offer : OFFERS) {
            int[] perDay = (int[]) offer[3];
            Progress progress = progress(user, (String) offer[0]);
            boolean rewardedToday = progress.lastRewardDay == today();
            if (progress.daysRewarded == perDay.length && !rewardedToday) {
                continue;
            }
            int currentDay = rewardedToday ? progress.daysRewarded : progress.daysRewarded + 1;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("offer_id", offer[0]);
            info.put("is_install", progress.install);
            info.put("install_timestamp", progress.installTimestamp);
            info.put("total", perDay.length);
            info.put("total_coins", Arrays.stream(perDay).sum());
            info.put("current_coins", perDay[currentDay - 1]);
            info.put("current_day", currentDay);
            info.put("source", "standin");
            info.put("app_id", offer[1]);
            info.put("app_name", offer[2]);
            info.put("bundle_id", offer[1]);
            info.put("price", "0");
            info.put("country", "US");
            info.put("click_url", url() + "click?offer_id=" + offer[0] + "&user_id=<user_id>&gaid=<gaid>");
            info.put("per_day_coins", perDay);
            info.put("already_add_coins", rewardedToday);
            list.add(info);
        }
        Map<String, Object> reply = result("200", "ok");
        reply.put("data_picture", list);
        return reply;
    }

    private static Object[] offer(String offerId) {
        for (Object[] offer : OFFERS) {
            if (offer[0].equals(offerId)) {
                return offer;
            }
        }
        return null;
    }

    private Progress progress(String user, String offerId) {
        Map<String, Progress> offers = users.computeIfAbsent(String.valueOf(user), k -> new HashMap<>());
        return offers.computeIfAbsent(offerId, k -> new Progress());
    }

    private static long today() {
        return System.currentTimeMillis() / DAY;
    }

    private static Map<String, Object> result(String code, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        return map;
    }
}
