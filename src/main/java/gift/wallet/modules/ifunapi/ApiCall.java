package gift.wallet.modules.ifunapi;

import g.b_2;

public class ApiCall {

    private b_2 call;

    public ApiCall() {
    }

    public ApiCall(b_2 call) {
        this.call = call;
    }
}
