package gift.wallet.modules.ifunapi;

import g.b_2;

public interface ApiCallback<T> {
    void onSuccess(T data, b_2 call);

    void onError(IfunApiError error, b_2 call);
}
