// Stand-in for the survey SDK's server (com.fenlania, routes under supply_api/), on loopback.
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the routes the survey SDK's request queue sends. It is told which users have how many
 * surveys, and which API token is valid; every answer carries "should_sleep" (true while it is
 * told to sleep). Payloads are sealed as the SDK's PasswordCryptor reads them (RNCryptor v3).
 */
public class SurveyServerStub extends StubServer {
    private static final char[] PAYLOAD_KEY = "PAYLOAD_KEY_PLACEHOLDER".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String apiToken;
    private final Map<String, Integer> surveys = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> rewards = new ConcurrentHashMap<>();
    private final List<String> routes = new CopyOnWriteArrayList<>();
    private volatile boolean sleep;

    public SurveyServerStub(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setSurveys(String user, int count) {
        surveys.put(user, count);
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    /** The routes asked so far, in order. */
    public List<String> routes() {
        return routes;
    }

    public List<Object> rewards(String user) {
        return rewards.getOrDefault(user, Collections.emptyList());
    }

    @Override
    protected Reply handle(Call call) throws Exception {
        String route = call.path.replaceFirst("^/supply_api/", "");
        Map<String, String> params = "POST".equals(call.method) ? parseForm(call.body) : call.query;
        String user = params.get("user_identifier");
        routes.add(route);
        call.exchange.getResponseHeaders().set("should_sleep", String.valueOf(sleep));
        if (route.equals("survey_wall")) {
            String page = "<html><body>" + surveys.getOrDefault(user, 0) + " surveys</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        if (route.equals("versions")) {
            String version = params.get("sdk_version");
            return version == null ? error(400, "sdk_version missing")
                    : payload(GSON.toJson(Collections.singletonMap("sdk_version", version)));
        }
        if (!route.equals("device_players") && !route.equals("rewards")) {
            return error(404, "no route " + route);
        }
        if (!apiToken.equals(params.get("api_token"))) {
            return error(401, "invalid api token");
        }
        if (user == null) {
            return error(400, "user_identifier missing");
        }
        if (route.equals("rewards")) {
            List<Object> held = rewards.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>());
            held.addAll(GSON.fromJson(params.get("rewards"), List.class));
            return payload(held.isEmpty() ? "0" : GSON.toJson(held));
        }
        int count = surveys.getOrDefault(user, 0);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("has_surveys", count > 0);
        status.put("survey_count", count);
        status.put("offer_url", url() + "supply_api/survey_wall?user_identifier=" + URLEncoder.encode(user, "UTF-8"));
        return payload(GSON.toJson(status));
    }

    private static Reply error(int status, String message) {
        Reply json = Reply.json(Collections.singletonMap("error", message));
        return new Reply(status, json.type, json.bytes);
    }

    private static Reply payload(String text) throws GeneralSecurityException {
        byte[] sealed = seal(text.getBytes(StandardCharsets.UTF_8));
        return Reply.json(Collections.singletonMap("response_payload", Base64.getEncoder().encodeToString(sealed)));
    }

    /** Version 3, options 1, encryption salt, HMAC salt, IV, AES-256-CBC ciphertext, HMAC-SHA256. */
    private static byte[] seal(byte[] plain) throws GeneralSecurityException {
        byte[] header = new byte[34];
        RANDOM.nextBytes(header);
        header[0] = 3;
        header[1] = 1;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(header, 2), "AES"), new IvParameterSpec(header, 18, 16));
        byte[] body = concat(header, cipher.doFinal(plain));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key(header, 10), "HmacSHA256"));
        return concat(body, mac.doFinal(body));
    }

    private static byte[] key(byte[] header, int saltOffset) throws GeneralSecurityException {
        byte[] salt = new byte[8];
        System.arraycopy(header, saltOffset, salt, 0, 8);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(PAYLOAD_KEY, salt, 10000, 256)).getEncoded();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }
}
