// Stand-in for the ifun API server (gift.wallet.modules.ifunapi), on loopback.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the game wall: picture and icon offers, less those reported invalid, with or without the
 * device token (a new install's first session has none); an offer's link, with the user and
 * advertising ids filled in, redirects to its app's store page.
 */
public class IfunServerStub extends StubServer {
    public static final int PORT = 18306;

    /** The offers: id, type (0 picture, 2 icon), title, package. */
    static final Object[][] OFFERS = {
            {"2001", 0, "Demo Castle", "standin.game.castle"},
            {"2002", 0, "Demo Rally", "standin.game.rally"},
            {"2003", 2, "Demo Blocks", "standin.game.blocks"},
            {"2004", 2, "Demo Golf", "standin.game.golf"},
            {"2005", 2, "Demo Quiz", "standin.game.quiz"},
    };

    private final Set<String> invalid = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        new IfunServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    @Override
    protected Reply handle(Call call) {
        switch (call.path) {
            case "/ifun_pull/android_pull_data":
                String user = call.query.get("user_id");
                return user == null || user.isEmpty() ? error(400, "missing user_id") : Reply.json(pull());
            case "/content/notify_offer_invalid_android":
                Object[] offer = offer(call.query.get("offer_id"));
                if (offer == null) {
                    return error(404, "unknown offer");
                }
                invalid.add((String) offer[0]);
                return new Reply(200, "text/plain", "ok".getBytes());
            case "/click":
                offer = offer(call.query.get("offer_id"));
                if (offer == null) {
                    return error(404, "unknown offer");
                }
                if (!filled(call.query.get("user_id")) || !filled(call.query.get("gaid"))) {
                    return error(400, "missing user_id or gaid");
                }
                call.exchange.getResponseHeaders().set("Location", "market://details?id=" + offer[3]);
                return Reply.status(302);
            default:
                return null;
        }
    }

    private Map<String, Object> pull() {
        List<Map<String, Object>> pictures = new ArrayList<>();
        List<Map<String, Object>> icons = new ArrayList<>();
        for (Object[] offer : OFFERS) {
            if (invalid.contains(offer[0])) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("offer_id", offer[0]);
            item.put("type", offer[1]);
            item.put("i", offer[2]);
            item.put("url", url() + "click?offer_id=" + offer[0] + "&user_id=<user_id>&gaid=<gaid>");
            ((Integer) offer[1] == 0 ? pictures : icons).add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data_picture", pictures);
        reply.put("data_icon", icons);
        return reply;
    }

    /** A value the app filled in: neither empty nor the link's placeholder. */
    private static boolean filled(String value) {
        return value != null && !value.isEmpty() && !value.startsWith("<");
    }

    private static Object[] offer(String offerId) {
        for (Object[] offer : OFFERS) {
            if (offer[0].equals(offerId)) {
                return offer;
            }
        }
        return null;
    }

    private static Reply error(int status, String message) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("error", message);
        Reply json = Reply.json(body);
        return new Reply(status, json.type, json.bytes);
    }
}
