/*
 * Holds process-wide settings as static fields with static getters and setters, so every caller
 * shares one copy and no instance is ever created. ApiClient.init reads the base URL once to build
 * its Retrofit client, so a later setBaseUrl affects requests only after init runs again. OfferLog
 * checks hasDefaultBaseUrl on every call, so changing the URL switches logging on or off at once.
 * The other values are stored as given, and the shown code does not check them.
 */
package com.tellevio.offerquest.config;

import android.graphics.Bitmap;

public class AppConfig {
	private static String clientName = null;

	private static String baseUrl = "https://api.service.example";
	private static String userId = null;
	private static String channelId = null;
	private static boolean started = false;
	/**
	 * Starts at 60 * 1000 = 60000, and setPlayMinutes replaces it with any long, including zero or
	 * negative values.
	 */
	private static long playMinutes = 60 * 1000;
	private static String advertisingId = null;
	/**
	 * Float.toString(3.4f) yields "3.4", so this holds the text "3.4".
	 */
	public static String sdkVersion = String.valueOf(3.4f);
	private static boolean landscape = false;
	private static String appName = null;
	/**
	 * Public as well as exposed through getLogo/setLogo, so it can be reassigned directly without
	 * the setter.
	 */
	public static Bitmap logo = null;
	private static int frontCount = 3;
	private static int endCount = 3;
	private static int backgroundColor = 0;

	public static String getClientName() {
		return clientName;
	}

	/**
	 * A null argument leaves the previous name in place, while an empty string is accepted and
	 * stored.
	 */
	public static void setClientName(String clientName) {
		if (clientName != null) {
			AppConfig.clientName = clientName;
		}
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void resetBaseUrl() {
		baseUrl = "https://api.service.example";
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	/**
	 * Compares by suffix rather than equality, so any URL ending in the default string also counts
	 * as the default; resetBaseUrl always makes this true again.
	 */
	public static boolean hasDefaultBaseUrl() {
		return baseUrl.endsWith("https://api.service.example");
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static String getUserId() {
		return userId;
	}

	public static void markStarted() {
		started = true;
	}

	public static boolean isStarted() {
		return started;
	}

	public static void setPlayMinutes(long playMinutes) {
		AppConfig.playMinutes = playMinutes;
	}

	public static long getPlayMinutes() {
		return playMinutes;
	}

	public static String getAdvertisingId() {
		return advertisingId;
	}

	public static void setAdvertisingId(String advertisingId) {
		AppConfig.advertisingId = advertisingId;
	}

	public static boolean isLandscape() {
		return landscape;
	}

	public static void setLandscape(boolean landscape) {
		AppConfig.landscape = landscape;
	}

	public static String getAppName() {
		return appName;
	}

	public static void setAppName(String appName) {
		AppConfig.appName = appName;
	}

	public static Bitmap getLogo() {
		return logo;
	}

	public static void setLogo(Bitmap bitmap) {
		logo = bitmap;
	}

	// Non-positive values keep the current count.
	public static void setPageRange(int front, int end) {
		// For example, setPageRange(0, 5) keeps frontCount at 3 and sets endCount to 5.
		frontCount = front <= 0 ? frontCount : front;
		endCount = end <= 0 ? endCount : end;
	}

	public static int getFrontCount() {
		return frontCount;
	}

	public static int getEndCount() {
		return endCount;
	}

	public static int getBackgroundColor() {
		return backgroundColor;
	}

	public static void setBackgroundColor(int color) {
		backgroundColor = color;
	}
}
