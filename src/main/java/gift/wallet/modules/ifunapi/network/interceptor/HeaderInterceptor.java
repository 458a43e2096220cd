package gift.wallet.modules.ifunapi.network.interceptor;

import e.ab;
import e.t;
import e.z;

import gift.wallet.util.MiscUtils;

import java.io.IOException;

public class HeaderInterceptor implements t {

    @Override
    public ab a(t.a_2 chain) throws IOException {
        return chain.a(addHeaders(chain.a()));
    }

    private static z addHeaders(z request) {
        String userAgent = System.getProperty("http.agent");
        return request.e()
                .a("User-Agent", MiscUtils.toAscii(userAgent))
                .a("Connection", "keep-alive")
                .a("Accept-Language", "en;q=1")
                .a("Accept-Encoding", "gzip, deflate")
                .a("Accept", "*/*")
                .a("client_name", "Android_AnCoinHeros")
                .a("client_version", "1.0.5")
                .a(request.b(), request.d())
                .a();
    }
}
