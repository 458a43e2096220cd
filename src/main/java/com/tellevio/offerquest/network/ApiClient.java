/*
 * Builds a Retrofit client from AppConfig's base URL and HttpClientFactory's OkHttpClient, then
 * sends the three OfferApi calls asynchronously. Each request goes through enqueue, which returns
 * a CallbackHolder at once and later reports to the ResponseCallback through exactly one onSuccess
 * or onFailure, carrying an ApiError on failure. Analytics gets an event with the HTTP or internal
 * code. init must run first; until then every request method returns null and sends nothing.
 */
package com.tellevio.offerquest.network;

import android.content.Context;
import android.util.Log;

import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.api.callback.ApiError;
import com.tellevio.offerquest.api.callback.CallbackHolder;
import com.tellevio.offerquest.api.callback.ResponseCallback;
import com.tellevio.offerquest.api.request.OfferInstallRequest;
import com.tellevio.offerquest.api.response.BaseResponse;
import com.tellevio.offerquest.api.response.DataPictureResponse;
import com.tellevio.offerquest.api.response.ErrorResponse;
import com.evsavel.giftcommon.analytics.Analytics;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;

public class ApiClient {
	private static final String TAG = ApiClient.class.getName();
	/**
	 * Created eagerly at class load, so getInstance never returns null, but the instance is
	 * unusable until init.
	 */
	private static ApiClient instance = new ApiClient();

	private Context context;

	private Retrofit retrofit;

	private OfferApi offerApi;

	public static ApiClient getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;

		// Retrofit asks converter factories in the order added, so the scalars converter handles
		// String and primitive bodies and Gson handles the rest.
		retrofit = new Retrofit.Builder()
				.baseUrl(AppConfig.getBaseUrl())
				.addConverterFactory(ScalarsConverterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(HttpClientFactory.buildClient())
				.build();

		offerApi = retrofit.create(OfferApi.class);
		ApiError.init(context);
	}

	public CallbackHolder increaseCoins(String userId, String bundleId,
			String offerId, final ResponseCallback callback) {
		// Callers must handle null here, because the callback is never invoked when init has not
		// run.
		if (offerApi == null) {
			return null;
		}

		Call<BaseResponse> call = offerApi.increaseCoinsRequest(userId,
				bundleId, offerId);

		return enqueue(call, callback);
	}

	public CallbackHolder pullOffers(String userId,
			final ResponseCallback callback) {
		if (offerApi == null) {
			return null;
		}

		Call<DataPictureResponse> call = offerApi.pullOfferData(userId);
		return enqueue(call, callback);
	}

	public CallbackHolder reportInstall(String userId, OfferInfo offer,
			String resultMessage, ResponseCallback callback) {
		if (offerApi == null) {
			return null;
		}

		// The offer must be non-null, since its bundleId, offerId and appName are read directly
		// into the request body.
		OfferInstallRequest request = new OfferInstallRequest(userId,
				offer.bundleId, offer.offerId, offer.appName, resultMessage);
		Call<BaseResponse> call = offerApi.installOffer(request);
		return enqueue(call, callback);
	}

	/**
	 * Returns the holder straight away, before any response arrives, so callers can keep it while
	 * the call runs.
	 */
	private <T> CallbackHolder enqueue(final Call<T> call, final ResponseCallback callback) {
		CallbackHolder holder = new CallbackHolder(call);

		call.enqueue(new Callback<T>() {

			@Override
			public void onResponse(Call<T> call, Response<T> response) {
                // Logged for every HTTP response, including non-2xx ones, which then log a second
                // event with the final error code.
                Analytics.logEvent(call, "200");
				// With a null callback, the response is dropped after the analytics event.
				if (callback != null) {
					if (response.isSuccessful()) {
						callback.onSuccess(response.body(), call);
					} else {
						Log.e(TAG, "onResponseErr=" + response.errorBody());
						ApiError error = new ApiError();
						error.setErrorCode(response.code());
						String errString = "";
						try {
							// The error body is read once here; an empty string makes Gson return
							// null, so the raw text becomes the server message.
							errString = response.errorBody().string();
							ErrorResponse errObj = new Gson().fromJson(
									errString, ErrorResponse.class);
							if (errObj != null) {
								error.setServerMessage(errObj.error);
							} else {
								error.setServerMessage(errString);
							}
						} catch (IOException e) {
							// A failed read replaces the HTTP status with 12307 and leaves the
							// server message unset.
							error.setErrorCode(12307);
						} catch (JsonSyntaxException e) {
							// Non-JSON error text keeps the HTTP status and passes the raw body on
							// as the message.
							error.setServerMessage(errString);
						} finally {
							// Runs in finally, so the callback gets exactly one failure whichever
							// branch above ran, and analytics records the code in its final form.
							callback.onFailure(error, call);
                            Analytics.logEvent(call, String.valueOf(error.getErrorCode()));
						}
					}
				}
			}

			@Override
			public void onFailure(Call<T> call, Throwable t) {
				if (callback != null) {
					// Transport failures report 12306, and a JsonSyntaxException from converting a
					// body reports 12308; unlike onResponse, nothing is logged to analytics when
					// the callback is null.
					int errorCode = 12306;
					if (t instanceof JsonSyntaxException) {
						errorCode = 12308;
					}
                    Analytics.logEvent(call, String.valueOf(errorCode));
					ApiError error = new ApiError();
					error.setErrorCode(errorCode);
					error.setServerMessage(t.getMessage());
					callback.onFailure(error, call);
				}
			}
		});
		return holder;
	}

}
