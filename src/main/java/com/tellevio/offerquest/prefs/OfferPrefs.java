/*
 * Keeps the offer list as Gson JSON, along with a timestamp and an offer id, in a single
 * PrefsStore under fixed keys. init must get a non-null context first. Before that, writes are
 * dropped and reads return null, or 1 for the timestamp. Key strings are used exactly as written,
 * so renaming one orphans data already stored.
 */
package com.tellevio.offerquest.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.tellevio.offerquest.network.OfferInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OfferPrefs {
    private static OfferPrefs instance = new OfferPrefs();
    private PrefsStore prefs = null;

    private OfferPrefs() {
        this.prefs = new PrefsStore();
    }

    public static OfferPrefs getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A null context is ignored and leaves the store uninitialised.
        if (context != null) {
            this.prefs.init(context);
        }
    }

    /**
     * Returns null when nothing has been saved; the TypeToken keeps the element type so Gson
     * builds OfferInfo objects rather than maps.
     */
    public List<OfferInfo> getAppList() {
        String json = this.prefs.getString("KEY_OFFER_QUEST_APPS");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<List<OfferInfo>>() {
            }.getType());
        }
        return null;
    }

    public void saveAppList(List<OfferInfo> list) {
        // A null or empty list is not written, so the previously saved list stays and this method
        // cannot clear it.
        if (list != null && list.size() != 0) {
            String json = new Gson().toJson(list, new TypeToken<List<OfferInfo>>() {
            }.getType());
            this.prefs.putString("KEY_OFFER_QUEST_APPS", json);
        }
    }

    public void saveOpenOtherAppTime(long time) {
        this.prefs.putLong("KEY_SAVE_NEW_GAME_WALL_OPEN_OTHER_APP_TIME", time);
    }

    /**
     * Returns -1 if no time was ever saved.
     */
    public long getOpenOtherAppTime() {
        return this.prefs.getLong("KEY_SAVE_NEW_GAME_WALL_OPEN_OTHER_APP_TIME");
    }

    public void saveOpenOfferId(String offerId) {
        // Null is ignored, so the last saved id remains.
        if (offerId != null) {
            this.prefs.putString("KEY_OPNE_OFFER_QUEST_OFFER_ID", offerId);
        }
    }

    public String getOpenOfferId() {
        return this.prefs.getString("KEY_OPNE_OFFER_QUEST_OFFER_ID");
    }
}
