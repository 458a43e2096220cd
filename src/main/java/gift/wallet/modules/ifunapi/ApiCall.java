/*
 * Holds the Retrofit Call that an IfunApiClient request hands back to its caller.
 */
package gift.wallet.modules.ifunapi;

import retrofit2.Call;

public class ApiCall {

    private Call call;

    public ApiCall() {
    }

    public ApiCall(Call call) {
        this.call = call;
    }
}
