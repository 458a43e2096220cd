/*
 * Rewrites the URL of each outgoing request to carry authentication query parameters, then passes
 * the request down the chain.
 */
package gift.wallet.modules.ifunapi.network.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import gift.wallet.modules.preferences.UserDataStore;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(addAuthParams(chain.request()));
    }

    private Request addAuthParams(Request request) {
        RequestBody requestBody = request.body();
        HttpUrl.Builder builder = request.url().newBuilder();
        // The stored device token is added as the token parameter only when it is not null; a null
        // token leaves the URL as it was.
        String token = UserDataStore.getInstance().getDeviceToken();
        if (token != null) {
            builder.addQueryParameter("token", token);
        }
        // POST requests also carry an accesskey derived from the request body
        if (request.method().equals("POST")) {
            // For POST, the body is copied into a buffer, and accesskey is the MD5 hex of the body
            // text followed by the MD5 hex of a fixed string. For body a=1 and that hex S, the
            // hashed text is a=1S. An IOException is ignored, and the request then goes out
            // without accesskey.
            Buffer buffer = new Buffer();
            try {
                requestBody.writeTo(buffer);
                String appSecret = new String(Hex.encodeHex(DigestUtils.md5("YOUR_SIGNING_SALT")));
                String bodyStr = buffer.readUtf8();
                builder.addQueryParameter("accesskey", new String(Hex.encodeHex(DigestUtils.md5(bodyStr + appSecret))));
            } catch (IOException e) {
            }
        }
        HttpUrl url = builder.build();
        // Only the URL changes; method, headers and body carry over from the original request.
        return request.newBuilder()
                .url(url)
                .build();
    }
}
