/*
 * Singleton client that builds the Retrofit service in init and turns each request into an
 * asynchronous call whose outcome reaches an ApiCallback. pullGameWall and notifyOfferInvalid go
 * through enqueueWithLog, which hands the converted body to onSuccess, while getByUrl goes through
 * enqueue, which hands over the Location header instead. Both paths turn HTTP errors and transport
 * failures into an IfunApiError and log an Analytics event. fetchOffer first obtains the GAID,
 * fills it and the stored user id into the offer URL, then calls getByUrl. init must run before
 * any request, because service and the error message lookup both depend on it.
 */
package gift.wallet.modules.ifunapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.gaid.GaidCallback;
import com.evsavel.giftcommon.gaid.GaidManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import gift.wallet.GameApplication;
import gift.wallet.R;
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

    /**
     * Created eagerly when the class loads, but service stays null until init is called, so init
     * is a precondition for every request method.
     */
    private static IfunApiClient INSTANCE = new IfunApiClient();

    private Retrofit retrofit;

    private IfunService service;

    private Context context;

    public static IfunApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Builds Retrofit with the base address from the ifun_api_address string resource. Scalars is
     * added before Gson, so String-typed results are read as raw text and every other type goes to
     * Gson. Also gives the context to IfunApiError, whose code-to-message lookup needs it.
     */
    public void init(Context context) {
        this.context = context;
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.ifun_api_address))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.create())
                .build();
        service = retrofit.create(IfunService.class);

        IfunApiError.setContext(context);
    }

    public ApiCall pullGameWall(String userId, ApiCallback callback) {
        Call<PullGameWallResponse> call = service.pullGameWall(userId);
        return enqueueWithLog(call, callback);
    }

    public ApiCall notifyOfferInvalid(String offerId, ApiCallback callback) {
        Call<String> call = service.notifyOfferInvalid(offerId);
        return enqueueWithLog(call, callback);
    }

    /**
     * Unlike the two calls above, this goes through enqueue, so onSuccess receives the response's
     * Location header rather than the body, and no "200" event is logged.
     */
    public ApiCall getByUrl(String url, ApiCallback callback) {
        Call<String> call = service.getByUrl(url);
        return enqueue(call, callback);
    }

    /**
     * Does nothing when the offer url is empty. Because the GAID onError is empty, the callback is
     * also never called if the GAID lookup fails.
     */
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
                    // replace swaps every occurrence of each placeholder; a url ending in
                    // ?u=<user_id>&g=<gaid>, with user id 7 and gaid abc, becomes ?u=7&g=abc.
                    String replace = url.replace("<user_id>", userId).replace("<gaid>", gaid);
                    IfunApiClient.getInstance().getByUrl(replace, callback);
                }
            });
        }
    }

    /**
     * Returns immediately with an ApiCall wrapping the request, and the outcome arrives later
     * through Retrofit's Callback. When callback is null, nothing is reported.
     */
    private ApiCall enqueue(final Call call, final ApiCallback callback) {
        final ApiCall apiCall = new ApiCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    // Any 2xx status, 301 and 302 all count as success here. The data passed is
                    // the Location header, which is null when the response has none.
                    if (response.isSuccessful() || response.code() == 301 || response.code() == 302) {
                        String location = response.headers().get("Location");
                        callback.onSuccess(location, call);
                    } else {
                        int code = response.code();
                        Log.e(TAG, "onResponseErr=" + response.errorBody());
                        IfunApiError error = new IfunApiError();
                        error.setErrorCode(code);
                        String json = "";
                        // If reading the error body throws IOException, setErrorCode(12307)
                        // overwrites both the HTTP status and the user message that was chosen for
                        // it.
                        try {
                            json = response.errorBody().string();
                            // A body such as {"error":"expired"} sets serverMessage to expired. An
                            // empty body makes Gson return null, so the raw text is kept. A
                            // non-JSON body lands in the JsonSyntaxException branch, where json
                            // already holds the raw text.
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
                            // Runs whichever branch above finished, so onError fires for every
                            // error response. The Analytics event name logged afterwards is the
                            // same in all cases.
                            callback.onError(error, call);
                            Analytics.logEvent(call, "IO_EXCEPTION_ERROR_CODE");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    // Transport-level failure uses 12306 by default and 12308 when the throwable
                    // is a JsonSyntaxException from converting the body. The same number is both
                    // the Analytics event and the error code, and t.getMessage() becomes the
                    // server message.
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

    /**
     * Uses the same error handling as enqueue, but success means only a 2xx status and delivers
     * the converted body. Under this method a 301 or 302 becomes an error.
     */
    private ApiCall enqueueWithLog(final Call call, final ApiCallback callback) {
        final ApiCall apiCall = new ApiCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Logs the "200" event for every response that arrives, including error statuses,
                // and does so before callback is checked for null.
                Analytics.logEvent(call, "200");
                if (callback != null) {
                    if (response.isSuccessful()) {
                        // body() is produced by the converter picked in init: Gson for
                        // PullGameWallResponse, raw text for String.
                        callback.onSuccess(response.body(), call);
                    } else {
                        int code = response.code();
                        Log.e(TAG, "onResponseErr=" + response.errorBody());
                        IfunApiError error = new IfunApiError();
                        error.setErrorCode(code);
                        String errorMsg = "";
                        try {
                            errorMsg = response.errorBody().string();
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
            public void onFailure(Call call, Throwable t) {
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
