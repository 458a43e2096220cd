/*
 * Persists a single SurpriseStatus by Java-serializing it, hex-encoding the bytes with HexUtils
 * and storing the text under one key. init must come before saveSurprise and getSurprise.
 * saveSurprise does nothing while the context or store is missing, but getSurprise reads prefs
 * directly. Serialization and read failures are printed and end as a skipped save or a null
 * result.
 */
package gift.wallet.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gift.wallet.modules.surprise.SurpriseStatus;
import gift.wallet.util.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 惊喜包
 */
public class SurprisePreferences {
    /**
     * Static and set only by the first init, so every later init reuses the same store.
     */
    public static SharedPreferences prefs = null;
    private Context context = null;

    private SurprisePreferences() {
    }

    private static SurprisePreferences instance = new SurprisePreferences();


    public static SurprisePreferences getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
        if (null == prefs) {
            prefs = ctx.getSharedPreferences("SurprisePref", Context.MODE_PRIVATE);
        }
    }

    public void saveSurprise(SurpriseStatus surpriseStatus) {
        // A null status is ignored, so it never clears a previously saved one.
        if (context == null || prefs == null || surpriseStatus == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(surpriseStatus);
            // Hex text is used because SharedPreferences holds strings, not raw bytes.
            String serStr = HexUtils.toHex(bo.toByteArray());
            editor.putString("surpriseobjectkey", serStr);
            // commit writes synchronously, unlike the apply calls in the other stores.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SurpriseStatus getSurprise() {
        try {
            String serStr = "";
            // A missing key returns null at once, and a present but empty value falls through to
            // the final null.
            if (prefs.contains("surpriseobjectkey")) {
                serStr = prefs.getString("surpriseobjectkey", "");
            } else {
                return null;
            }
            if (!TextUtils.isEmpty(serStr)) {
                byte[] mobilebytes = HexUtils.fromHex(serStr);
                ByteArrayInputStream bi = new ByteArrayInputStream(mobilebytes);
                ObjectInputStream oi = new ObjectInputStream(bi);
                SurpriseStatus status = (SurpriseStatus) oi.readObject();
                return status;
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
