/*
 * Wraps the SharedPreferences file "OFFERQUESTPREF", opened with mode 0 (MODE_PRIVATE). Writes use
 * apply, which updates memory at once and commits to disk asynchronously. The accessors are
 * protected and are used from the same package by OfferPrefs.
 */
package com.tellevio.offerquest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private Context context = null;
    private SharedPreferences prefs = null;

    public void init(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("OFFERQUESTPREF", 0);
    }

    protected void putLong(String key, long value) {
        // Before init, writes are silently discarded.
        if (this.prefs != null) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putLong(key, value);
            edit.apply();
        }
    }

    protected void putString(String key, String value) {
        if (this.prefs != null) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString(key, value);
            edit.apply();
        }
    }

    // Returns 1 when the store is not initialised or the key is null, -1 when the key is missing.
    protected long getLong(String key) {
        return (this.prefs == null || key == null) ? 1 : this.prefs.getLong(key, -1);
    }

    protected String getString(String key) {
        // Returns null both for a missing key and before init.
        return (this.prefs == null || key == null) ? null : this.prefs.getString(key, null);
    }
}
