/*
 * Maps one offer's snake_case JSON keys to public fields through Gson @SerializedName, both for
 * network responses and for the list OfferPrefs saves. ApiClient.reportInstall reads bundleId,
 * offerId and appName from it. The raw Comparable lets Collections.sort order a list by
 * currentDay, highest first.
 */
package com.tellevio.offerquest.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferInfo implements Comparable {
	@SerializedName("offer_id")
	public String offerId;
	@SerializedName("is_install")
	public String isInstall;
	@SerializedName("install_timestamp")
	public long installTimestamp;
	@SerializedName("total")
	public int total;
	@SerializedName("total_coins")
	public int totalCoins;
	@SerializedName("current_coins")
	public int currentCoins;
	@SerializedName("current_day")
	public int currentDay;
	@SerializedName("source")
	public String source;
	@SerializedName("app_id")
	public String appId;
	@SerializedName("icon_url")
	public String iconUrl;
	@SerializedName("picture_url")
	public String pictureUrl;
	@SerializedName("app_name")
	public String appName;
	@SerializedName("bundle_id")
	public String bundleId;
	@SerializedName("price")
	public String price;
	@SerializedName("country")
	public String country;
	@SerializedName("click_url")
	public String clickUrl;
    @SerializedName("per_day_coins")
    public List<Integer> perDayCoins;
    @SerializedName("already_add_coins")
    public boolean alreadyAddCoins;

	@Override
	public String toString() {
		return "OfferQuestBean{" + "offerId='" + offerId + '\''
				+ ", installed='" + isInstall + '\''
				+ ", timestamp=" + installTimestamp
				+ ", total=" + total
				+ ", totalCoins=" + totalCoins
				+ ", currentCoins='" + currentCoins + '\''
				+ ", currentDay=" + currentDay
				+ ", source='" + source + '\''
				+ ", appId='" + appId + '\''
				+ ", iconUrl='" + iconUrl + '\''
				+ ", pictureUrl='" + pictureUrl + '\''
				+ ", appName='" + appName + '\''
				+ ", bundleId='" + bundleId + '\''
				+ ", price='" + price + '\''
				+ ", country='" + country + '\''
				+ ", clickUrl='" + clickUrl + '\''
				+ '}';
	}

	@Override
	public int compareTo(Object obj) {
		// Any argument that is not an OfferInfo throws ClassCastException, and null throws
		// NullPointerException.
		OfferInfo another = (OfferInfo) obj;

		return compareCurrentDay(another);
	}

	// Orders offers by current day, highest first.
	public int compareCurrentDay(OfferInfo another) {
		// For example, this.currentDay 2 against another.currentDay 5 gives 3, which is positive,
		// so this offer sorts after the other.
		return another.currentDay - this.currentDay;
	}

}
