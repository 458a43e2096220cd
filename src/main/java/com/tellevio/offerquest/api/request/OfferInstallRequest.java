/*
 * Holds the fields of an install report request. Gson writes them under the snake_case keys given
 * in each SerializedName, so offerId becomes offer_id. All values are strings, install included,
 * and toString lists all five.
 */
package com.tellevio.offerquest.api.request;

public class OfferInstallRequest {

    @com.google.gson.annotations.SerializedName("user_id")
    public String userId;
    @com.google.gson.annotations.SerializedName("bundle_id")
    public String bundleId;
    @com.google.gson.annotations.SerializedName("offer_id")
    public String offerId;
    @com.google.gson.annotations.SerializedName("app_name")
    public String appName;
    @com.google.gson.annotations.SerializedName("install")
    public String install;

    /**
     * Arguments are stored in parameter order, and null arguments stay null; by default Gson
     * leaves null fields out of the JSON.
     */
    public OfferInstallRequest(String user_id, String bundleId, String offerId, String appName, String install) {
        this.userId = user_id;
        this.bundleId = bundleId;
        this.offerId = offerId;
        this.appName = appName;
        this.install = install;
    }

    @Override
    public String toString() {
        return "OfferQuestInstallRequest{" +
                "userId='" + userId + '\'' +
                ", bundleId='" + bundleId + '\'' +
                ", offerId='" + offerId + '\'' +
                ", appName='" + appName + '\'' +
                ", install='" + install + '\'' +
                '}';
    }

}
