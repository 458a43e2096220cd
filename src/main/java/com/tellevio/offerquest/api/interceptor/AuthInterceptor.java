/*
 * Rewrites the URL of every outgoing request before it is sent. A token query parameter is always
 * appended. For POST requests an accesskey parameter is also added: the lowercase hex MD5 of the
 * UTF-8 body text followed by the hex MD5 of a fixed salt string. Requests with other methods get
 * only the token, and the body and headers are left unchanged.
 */
package com.tellevio.offerquest.api.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(addAuthParams(chain.request()));
    }

    /**
     * addAuthParams
     *
     * @param request
     * @return
     */
    private Request addAuthParams(Request request) {

        RequestBody body;
        body = request.body();

        HttpUrl originalUrl = request.url();
        HttpUrl.Builder builder = originalUrl.newBuilder();


        String clientId = "users";
        if (clientId != null) {
            builder.addQueryParameter("token", clientId);
        }

        if (request.method().equals("POST")) {
            // The body is copied into a separate buffer, so the rebuilt request still carries the
            // original body object.
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
                //post 将加密key隐藏在url中
                byte[] base64Key = DigestUtils.md5("SIGNING_SALT");
                char[] bytes = Hex.encodeHex(base64Key);
                String pwd = new String(bytes);
                String data = buffer.readUtf8();

                byte[] urlBytes = DigestUtils.md5(data + pwd);
                char[] akeyByte = Hex.encodeHex(urlBytes);
                String md5 = new String(akeyByte);
                // Each hex MD5 is 32 characters long, so accesskey always has 32 characters; if
                // writing the body throws IOException, no accesskey is added.
                builder.addQueryParameter("accesskey", md5);

            } catch (IOException e) {

            }
        }
        HttpUrl url = builder.build();
        return request.newBuilder().url(url).build();
    }
}
