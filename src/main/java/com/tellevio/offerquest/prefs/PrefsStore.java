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

    protected void putLong(String str, long j) {
        if (this.prefs != null) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putLong(str, j);
            edit.apply();
        }
    }

    protected void putString(String str, String str2) {
        if (this.prefs != null) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString(str, str2);
            edit.apply();
        }
    }

    // Returns 1 when the store is not initialised or the key is null, -1 when the key is missing.
    protected long getLong(String str) {
        return (this.prefs == null || str == null) ? 1 : this.prefs.getLong(str, -1);
    }

    protected String getString(String str) {
        return (this.prefs == null || str == null) ? null : this.prefs.getString(str, null);
    }
}
