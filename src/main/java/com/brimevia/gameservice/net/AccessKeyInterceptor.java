package com.brimevia.gameservice.net;

import com.brimevia.gameservice.core.config.SdkConfig;

import e.ab;
import e.s;
import e.t;
import e.z;

import java.io.IOException;

public class AccessKeyInterceptor implements t {
    @Override
    public ab a(t.a_2 chain) throws IOException {
        return chain.a(addAccessKey(chain.a())
                .e()
                .b("Client-Name", SdkConfig.getInstance().getClientName())
                .b("Client-Version", "3.0")
                .a());
    }

    private z addAccessKey(z request) {
        s.a_2 urlBuilder = request.a().o();
        // Non-GET requests carry an "accesskey" query parameter derived from the body and a salt
        if (!request.b().toUpperCase().equals("GET")) {
            try {
                String sign = new String(org.apache.a.a.a.a_2.a(org.apache.a.a.b.a_2.b("YOUR_ACCESS_KEY_SALT")));
                f.c_2 buff = new f.c_2();
                request.d().a(buff);
                String payload = buff.p();
                String key = new String(org.apache.a.a.a.a_2.a(org.apache.a.a.b.a_2.b(payload + sign)));
                urlBuilder.a("accesskey", key);
            } catch (IOException ignored) {
                // ignored
            }
        }

        s url = urlBuilder.c();
        return request.e().a(url).a();
    }
}
