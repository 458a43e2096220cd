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

import g.b_2;
import g.d_2;
import g.l;
import g.m;

import java.io.IOException;

public class ApiClient {
	private static final String TAG = ApiClient.class.getName();
	private static ApiClient instance = new ApiClient();

	private Context context;

	private m retrofit;

	private OfferApi offerApi;

	public static ApiClient getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;

		retrofit = new m.a_2()
				.a(AppConfig.getBaseUrl())
				.a(g.b.b.c_2.a())
				.a(g.b.a.a_2.a())
				.a(HttpClientFactory.buildClient())
				.a();

		offerApi = retrofit.a(OfferApi.class);
		ApiError.init(context);
	}

	public CallbackHolder increaseCoins(String userId, String bundleId,
			String offerId, final ResponseCallback callback) {
		if (offerApi == null) {
			return null;
		}

		b_2<BaseResponse> call = offerApi.increaseCoinsRequest(userId,
				bundleId, offerId);

		return enqueue(call, callback);
	}

	public CallbackHolder pullOffers(String userId,
			final ResponseCallback callback) {
		if (offerApi == null) {
			return null;
		}

		b_2<DataPictureResponse> call = offerApi.pullOfferData(userId);
		return enqueue(call, callback);
	}

	public CallbackHolder reportInstall(String userId, OfferInfo offer,
			String resultMessage, ResponseCallback callback) {
		if (offerApi == null) {
			return null;
		}

		OfferInstallRequest request = new OfferInstallRequest(userId,
				offer.bundleId, offer.offerId, offer.appName, resultMessage);
		b_2<BaseResponse> call = offerApi.installOffer(request);
		return enqueue(call, callback);
	}

	private <T> CallbackHolder enqueue(final b_2<T> call, final ResponseCallback callback) {
		CallbackHolder holder = new CallbackHolder(call);

		call.a(new d_2<T>() {

			@Override
			public void a(b_2<T> call, l<T> response) {
                Analytics.reportStatus(call, "200");
				if (callback != null) {
					if (response.c()) {
						callback.onSuccess(response.d(), call);
					} else {
						response.a();
						Log.e(TAG, "onResponseErr=" + response.e());
						ApiError error = new ApiError();
						error.setErrorCode(response.a());
						String errString = "";
						try {
							errString = response.e().f();
							ErrorResponse errObj = new Gson().fromJson(
									errString, ErrorResponse.class);
							if (errObj != null) {
								error.setServerMessage(errObj.error);
							} else {
								error.setServerMessage(errString);
							}
						} catch (IOException e) {
							error.setErrorCode(12307);
						} catch (JsonSyntaxException e) {
							error.setServerMessage(errString);
						} finally {
							callback.onFailure(error, call);
                            Analytics.reportStatus(call, "IO_EXCEPTION_ERROR_CODE");
						}
					}
				}
			}

			@Override
			public void a(b_2<T> call, Throwable t) {
				if (callback != null) {
					int errorCode = 12306;
					if (t instanceof JsonSyntaxException) {
						errorCode = 12308;
					}
                    Analytics.reportStatus(call, String.valueOf(errorCode));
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
