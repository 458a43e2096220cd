/*
 * Wraps one finished HTTP exchange. The constructor pulls the body, JSON, headers, status and
 * success flag from the HttpHandler, and getJson decrypts the payload field of that JSON on first
 * use. Any exception in the constructor marks the response unsuccessful and leaves the fields
 * after the failing step unset.
 */
package com.fenlania.internal.request;

import android.util.Base64;

import com.fenlania.internal.request.model.Request;
import com.fenlania.internal.util.Logger;
import com.fenlania.lib.crypto.CryptoException;
import com.fenlania.lib.crypto.Cryptor;
import com.fenlania.lib.crypto.PasswordCryptor;
import com.fenlania.lib.http.HttpHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestResponse {
	private Request request = null;
	private Map<String, List<String>> headers;
	private JSONObject responseJson;
	private int statusCode;
	private String rawResponse;
	private boolean success;
    private JSONObject parsedResponse;

    RequestResponse(Request request, HttpHandler response) {
		// Steps run in order, so a body that is not JSON leaves headers null and statusCode 0;
		// callers must allow for null headers.
		try {
			this.request = request;
			this.rawResponse = response.getBody("utf-8");
			this.responseJson = new JSONObject(this.rawResponse);
			this.headers = response.getHeaders();
			this.statusCode = response.getCode();
			this.success = response.isOk();
		} catch (Exception e) {
			Logger.debug(e.getMessage(), e);
			this.success = false;
		}
	}

	/**
	 * Base64-decodes the response_payload string, decrypts it with PasswordCryptor and parses the
	 * plaintext. It returns null on a crypto error, a JSON error, or a NullPointerException such
	 * as one from a null responseJson.
	 */
	private static JSONObject decryptPayload(JSONObject responseJson, boolean isReward) {
		try {
			String payload = responseJson.getString("response_payload");
			byte[] baseDecoded = Base64.decode(payload, Base64.NO_WRAP);

			Cryptor cryptor = new PasswordCryptor(10000);
			byte[] decodedBytes;
			try {
				decodedBytes = cryptor.decrypt(baseDecoded, "PAYLOAD_KEY_PLACEHOLDER".toCharArray());
			} catch (CryptoException e) {
				e.printStackTrace();
				return null;
			}

			// For reward requests the plaintext is a JSON array. The text 0 means no reward and
			// yields null; anything else is wrapped under a rewards key, so for example [1,2]
			// becomes {"rewards":[1,2]}.
			if (isReward) {
				String rewardCode = new String(decodedBytes);
				if(!rewardCode.equals("0")) {
					JSONObject json = new JSONObject();
					json.put("rewards", new JSONArray(rewardCode));
					return json;
				}
				return null;
			}

			return new JSONObject(new String(decodedBytes));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Request getRequest() {
		return request;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	public JSONObject getJson() {
		// Only a non-null result is cached, so a payload that fails to decrypt is decrypted again
		// on every call.
		if (parsedResponse == null) {
            parsedResponse = decryptPayload(responseJson, request.isRewardRequest());
		}

		return parsedResponse;
	}

	public boolean isSuccess() {
		return success;
	}
}
