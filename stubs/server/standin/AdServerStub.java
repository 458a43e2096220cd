/*
 * Handles only POST to the pull path; without the ANDROID platform header it replies 400,
 * otherwise it returns up to the requested count of the placement's offers, round-robin from where
 * the previous pull stopped, and records the advertising id.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the house-ad server (NativeAdService): POST api/v1/nativeads/pulloffer answers up
 * to "count" of the offers held for the request's placement, taking them in turn. Offers are kept
 * in memory; a request without the SDK's platform header is refused.
 */
public class AdServerStub extends StubServer {
    public static final int PORT = 18302;

    private final Map<String, List<JsonObject>> offers = new HashMap<>();
    private final Map<String, Integer> nextOffer = new HashMap<>();
    private String lastGaid;

    public static void main(String[] args) throws Exception {
        new AdServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    /** Adds a house ad to a placement; a click on it opens clickUrl. */
    public synchronized AdServerStub addOffer(String placementId, String appName, String imageUrl, String clickUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("app_name", appName);
        ad.addProperty("desc", "Try " + appName);
        ad.addProperty("icon", imageUrl);
        ad.addProperty("picture_url", imageUrl);
        ad.addProperty("content", clickUrl);
        List<JsonObject> list = offers.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
            offers.put(placementId, list);
        }
        list.add(ad);
        return this;
    }

    /** The advertising id sent with the last pull. */
    public synchronized String lastGaid() {
        return lastGaid;
    }

    @Override
    protected synchronized Reply handle(Call call) {
        if (!"POST".equals(call.method) || !"/api/v1/nativeads/pulloffer".equals(call.path)) {
            return null;
        }
        if (!"ANDROID".equals(call.exchange.getRequestHeaders().getFirst("platform"))) {
            return Reply.status(400);
        }
        JsonObject request = JsonParser.parseString(call.body).getAsJsonObject();
        String placementId = request.get("placement_id").getAsString();
        lastGaid = request.has("gaid") ? request.get("gaid").getAsString() : null;
        List<JsonObject> list = offers.get(placementId);
        JsonArray ads = new JsonArray();
        if (list != null) {
            int first = nextOffer.containsKey(placementId) ? nextOffer.get(placementId) : 0;
            int count = Math.min(request.get("count").getAsInt(), list.size());
            for (int i = 0; i < count; i++) {
                ads.add(list.get((first + i) % list.size()));
            }
            nextOffer.put(placementId, first + count);
        }
        JsonObject data = new JsonObject();
        data.add("ads_list", ads);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(reply);
    }
}
