/*
 * Receives the outcome of an IfunApiClient request, along with the Call that produced it.
 */
package gift.wallet.modules.ifunapi;

import retrofit2.Call;

public interface ApiCallback<T> {
    void onSuccess(T data, Call call);

    void onError(IfunApiError error, Call call);
}
