package gift.wallet.modules.ifunapi.network.interceptor;

import e.aa;
import e.ab;
import e.s;
import e.t;
import e.z;

import gift.wallet.modules.preferences.UserDataStore;

import java.io.IOException;

public class AuthInterceptor implements t {
    @Override
    public ab a(t.a_2 chain) throws IOException {
        return chain.a(addAuthParams(chain.a()));
    }

    private z addAuthParams(z request) {
        aa requestBody = request.d();
        s.a_2 builder = request.a().o();
        String token = UserDataStore.getInstance().getDeviceToken();
        if (token != null) {
            builder.a("token", token);
        }
        // POST requests also carry an accesskey derived from the request body
        if (request.b().equals("POST")) {
            f.c_2 buffer = new f.c_2();
            try {
                requestBody.a(buffer);
                String appSecret = new String(org.apache.a.a.a.a_2.a(org.apache.a.a.b.a_2.b("YOUR_SIGNING_SALT")));
                String bodyStr = buffer.p();
                builder.a("accesskey", new String(org.apache.a.a.a.a_2.a(org.apache.a.a.b.a_2.b(bodyStr + appSecret))));
            } catch (IOException e) {
            }
        }
        s headers = builder.c();
        return request.e()
                .a(headers)
                .a();
    }
}
