package com.tellevio.offerquest.api.interceptor;

import e.aa;
import e.ab;
import e.s;
import e.t;
import e.z;

import java.io.IOException;

public class AuthInterceptor implements t {
    @Override
    public ab a(t.a_2 chain) throws IOException {
        return chain.a(addAuthParams(chain.a()));
    }

    /**
     * addAuthParams
     *
     * @param request
     * @return
     */
    private z addAuthParams(z request) {

        aa body;
        body = request.d();

        s originalUrl = request.a();
        s.a_2 builder = originalUrl.o();


        String clientId = "users";
        if (clientId != null) {
            builder.a("token", clientId);
        }

        if (request.b().equals("POST")) {
            f.c_2 buffer = new f.c_2();
            try {
                body.a(buffer);
                //post 将加密key隐藏在url中
                byte[] base64Key = org.apache.a.a.b.a_2.b("SIGNING_SALT");
                byte[] bytes = org.apache.a.a.a.a_2.a(base64Key);
                String pwd = new String(bytes);
                String data = buffer.p();

                byte[] urlBytes = org.apache.a.a.b.a_2.b(data + pwd);
                byte[] akeyByte = org.apache.a.a.a.a_2.a(urlBytes);
                String md5 = new String(akeyByte);
                builder.a("accesskey", md5);

            } catch (IOException e) {

            }
        }
        s url = builder.c();
        return request.e().a(url).a();
    }
}
