package gift.wallet.modules.ifunapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.gaid.GaidCallback;
import com.evsavel.giftcommon.gaid.GaidManager;

import g.b_2;
import g.d_2;
import g.l;
import g.m;

import gift.wallet.GameApplication;
import gift.wallet.modules.ifunapi.entity.game.GameOffer;
import gift.wallet.modules.ifunapi.network.OkHttpClientFactory;
import gift.wallet.modules.ifunapi.response.ErrorResponse;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;
import gift.wallet.modules.preferences.UserDataStore;

import java.io.IOException;

/**
 * 负责调用IFunApi各个接口的客户端
 */
public class IfunApiClient {

    private static final String TAG = IfunApiClient.class.getName();

    private static IfunApiClient INSTANCE = new IfunApiClient();

    private m retrofit;

    private IfunService service;

    private Context context;

    public static IfunApiClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        retrofit = new m.a_2()
                .a("http://service.example")
                .a(g.b.b.c_2.a())
                .a(g.b.a.a_2.a())
                .a(g.a.a.d_2.a())
                .a(OkHttpClientFactory.create())
                .a();
        service = retrofit.a(IfunService.class);

        IfunApiError.setContext(context);
    }

    public ApiCall pullGameWall(String userId, ApiCallback callback) {
        b_2<PullGameWallResponse> call = service.pullGameWall(userId);
        return enqueueWithLog(call, callback);
    }

    public ApiCall notifyOfferInvalid(String offerId, ApiCallback callback) {
        b_2<String> call = service.notifyOfferInvalid(offerId);
        return enqueueWithLog(call, callback);
    }

    public ApiCall getByUrl(String url, ApiCallback callback) {
        b_2<String> call = service.getByUrl(url);
        return enqueue(call, callback);
    }

    public void fetchOffer(final GameOffer gameOffer, final ApiCallback callback) {
        final String url = gameOffer.url;
        if (!TextUtils.isEmpty(url)) {
            GaidManager.getInstance().fetchGaid(GameApplication.getInstance(), new GaidCallback() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(String gaid) {
                    String userId = UserDataStore.getInstance().getUserId();
                    String replace = url.replace("<user_id>", userId).replace("<gaid>", gaid);
                    IfunApiClient.getInstance().getByUrl(replace, callback);
                }
            });
        }
    }

    private ApiCall enqueue(final b_2 call, final ApiCallback callback) {
        final ApiCall apiCall = new ApiCall(call);
        call.a(new d_2() {
            @Override
            public void a(b_2 call, l response) {
                if (callback != null) {
                    if (response.c() || response.a() == 301 || response.a() == 302) {
                        String location = response.b().a("Location");
                        callback.onSuccess(location, call);
                    } else {
                        int code = response.a();
                        Log.e(TAG, "onResponseErr=" + response.e());
                        IfunApiError error = new IfunApiError();
                        error.setErrorCode(code);
                        String json = "";
                        try {
                            json = response.e().f();
                            ErrorResponse errorResponse = new Gson().fromJson(json, ErrorResponse.class);
                            if (errorResponse != null) {
                                error.setServerMessage(errorResponse.error);
                            } else {
                                error.setServerMessage(json);
                            }
                        } catch (IOException e) {
                            // IO exception
                            error.setErrorCode(12307);
                        } catch (JsonSyntaxException e) {
                            // response is not json
                            error.setServerMessage(json);
                        } finally {
                            callback.onError(error, call);
                            Analytics.logEvent(call, "IO_EXCEPTION_ERROR_CODE");
                        }
                    }
                }
            }

            @Override
            public void a(b_2 call, Throwable t) {
                if (callback != null) {
                    int eventId = 12306;
                    // network error
                    if (t instanceof JsonSyntaxException) {
                        // response is not a JSON
                        eventId = 12308;
                    }
                    Analytics.logEvent(call, String.valueOf(eventId));

                    IfunApiError error = new IfunApiError();
                    error.setErrorCode(eventId);
                    error.setServerMessage(t.getMessage());

                    callback.onError(error, call);
                }
            }
        });
        return apiCall;
    }

    private ApiCall enqueueWithLog(final b_2 call, final ApiCallback callback) {
        final ApiCall apiCall = new ApiCall(call);
        call.a(new d_2() {
            @Override
            public void a(b_2 call, l response) {
                Analytics.logEvent(call, "200");
                if (callback != null) {
                    if (response.c()) {
                        callback.onSuccess(response.d(), call);
                    } else {
                        int code = response.a();
                        Log.e(TAG, "onResponseErr=" + response.e());
                        IfunApiError error = new IfunApiError();
                        error.setErrorCode(code);
                        String errorMsg = "";
                        try {
                            errorMsg = response.e().f();
                            ErrorResponse errorResponse = new Gson().fromJson(errorMsg, ErrorResponse.class);
                            if (errorResponse != null) {
                                error.setServerMessage(errorResponse.error);
                            } else {
                                error.setServerMessage(errorMsg);
                            }
                        } catch (IOException e) {
                            // IO exception
                            error.setErrorCode(12307);
                        } catch (JsonSyntaxException e) {
                            // response is not json
                            error.setServerMessage(errorMsg);
                        } finally {
                            callback.onError(error, call);
                            Analytics.logEvent(call, "IO_EXCEPTION_ERROR_CODE");
                        }
                    }
                }
            }

            @Override
            public void a(b_2 call, Throwable t) {
                if (callback != null) {
                    int eventId = 12306;
                    // network error
                    if (t instanceof JsonSyntaxException) {
                        // response is not a JSON
                        eventId = 12308;
                    }
                    Analytics.logEvent(call, String.valueOf(eventId));

                    IfunApiError error = new IfunApiError();
                    error.setErrorCode(eventId);
                    error.setServerMessage(t.getMessage());

                    callback.onError(error, call);
                }
            }
        });
        return apiCall;
    }
}
