/*
 * Stores objects under string keys by Java serialization, Base64-encoding the bytes into one
 * private SharedPreferences file, and reads them back with a type check. Both directions use
 * SdkManager's context, so SdkManager.init must have run first.
 */
package com.fenlania.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenlania.internal.SdkManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable values across restarts, in the app's preferences.
 */
public final class Session {
    private static final String PREFERENCES = "survey_sdk_session";

    private Session() {
    }

    /**
     * A null value removes the key.
     */
    public static void saveToSession(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Writing throws for a value that isn't Serializable or holds such a field. The key is
            // then left as it was, because the editor is never applied.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                Logger.debug("Could not save " + key, e);
                return;
            }
            // NO_WRAP keeps the text on one line; getFromSession decodes with the same flag.
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
        // apply writes to disk in the background, and a read right afterwards already sees the new
        // value in memory.
        editor.apply();
    }

    /**
     * Null when nothing of that type is stored under the key.
     */
    public static <T> T getFromSession(String key, Class<T> type) {
        String stored = preferences().getString(key, null);
        if (stored == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            // A stored object of another class gives null rather than a ClassCastException.
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (IOException | ClassNotFoundException e) {
            Logger.debug("Could not read " + key, e);
            return null;
        }
    }

    private static SharedPreferences preferences() {
        return SdkManager.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
