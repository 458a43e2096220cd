/*
 * Passes each request through unchanged, calling logRequest before and logResponse after the rest
 * of the chain, then returns the response it received.
 */
package gift.wallet.modules.ifunapi.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        logRequest(chain.request());
        Response response = chain.proceed(chain.request());
        logResponse(response);
        return response;
    }

    // Logging hooks; both are currently no-ops.
    private void logRequest(Request request) {
    }

    private void logResponse(Response response) {
    }
}
