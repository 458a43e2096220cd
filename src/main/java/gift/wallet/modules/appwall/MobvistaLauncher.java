/*
 * Starts an app-wall activity that is looked up by class name at runtime, then logs an "appwall"
 * event to AppsFlyer; any failure is only logged, so the caller gets no result.
 */
package gift.wallet.modules.appwall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class MobvistaLauncher {
    public static void openAppWall(Context context, String unitId) {
        try {
            // A missing class throws ClassNotFoundException, which the catch below swallows, so
            // the event is not tracked either.
            Class<?> clazz = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent intent = new Intent(context, clazz);
            intent.putExtra("unit_id", unitId);
            context.startActivity(intent);
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_content_type", "mobvista_appwall");
            eventValues.put("af_score", 1);
            AppsFlyerLib.getInstance().trackEvent(context, "appwall", eventValues);
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }
}
