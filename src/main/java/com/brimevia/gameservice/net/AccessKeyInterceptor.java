/*
 * Signs each outgoing request for the shared OkHttp client and tags it with the client identity.
 * Non-GET requests get an accesskey query parameter: the hex MD5 of the UTF-8 body text followed
 * by the hex MD5 of a fixed salt. After that, every request gets the Client-Name and
 * Client-Version headers before it goes down the chain.
 */
package com.brimevia.gameservice.net;

import com.brimevia.gameservice.core.config.SdkConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;

public class AccessKeyInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The signed copy is built first and the headers are added to it; header() replaces any
        // value of the same name, so callers cannot override these two.
        return chain.proceed(addAccessKey(chain.request())
                .newBuilder()
                .header("Client-Name", SdkConfig.getInstance().getClientName())
                .header("Client-Version", "3.0")
                .build());
    }

    private Request addAccessKey(Request request) {
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // Non-GET requests carry an "accesskey" query parameter derived from the body and a salt
        if (!request.method().toUpperCase().equals("GET")) {
            try {
                String sign = new String(Hex.encodeHex(DigestUtils.md5("YOUR_ACCESS_KEY_SALT")));
                Buffer buff = new Buffer();
                // The body is written into a scratch buffer only to hash it, so the rebuilt
                // request still carries the same body object.
                request.body().writeTo(buff);
                String payload = buff.readUtf8();
                String key = new String(Hex.encodeHex(DigestUtils.md5(payload + sign)));
                urlBuilder.addQueryParameter("accesskey", key);
            } catch (IOException ignored) {
                // ignored
            }
        }

        // The request is always rebuilt, even for GET where the URL is unchanged.
        return request.newBuilder().url(urlBuilder.build()).build();
    }
}
