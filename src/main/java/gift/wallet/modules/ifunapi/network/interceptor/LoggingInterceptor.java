package gift.wallet.modules.ifunapi.network.interceptor;

import e.ab;
import e.t;
import e.z;

import java.io.IOException;

public class LoggingInterceptor implements t {

    @Override
    public ab a(t.a_2 chain) throws IOException {
        logRequest(chain.a());
        ab response = chain.a(chain.a());
        logResponse(response);
        return response;
    }

    // Logging hooks; both are currently no-ops.
    private void logRequest(z request) {
    }

    private void logResponse(ab response) {
    }
}
