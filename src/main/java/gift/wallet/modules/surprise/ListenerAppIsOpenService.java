/*
 * Watches for a given package to appear among the running services and, once it does, marks the
 * stored surprise as opened. onStartCommand reads the package name from the start intent and
 * spawns a background thread. That thread polls isProcessRunning once a second for a bounded
 * number of tries. On a match it loads the surprise from SurprisePreferences, sets its status and
 * saves it back.
 */
package gift.wallet.modules.surprise;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import gift.wallet.modules.preferences.SurprisePreferences;

import java.util.List;

/**
 * Listener app is open
 */

public class ListenerAppIsOpenService extends Service {

    /**
     * Replaced on every start command that carries a package name; threads started earlier keep
     * running to their own end.
     */
    private Thread monitorThread = null;

    private Context appContext = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context is kept rather than the service, and the polling thread reads it
        // after this method returns.
        appContext = this.getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or a missing extra yields no package name, so no thread is started.
        final String packageName = intent == null ? null : intent.getStringExtra("packageName");

        if (packageName != null && !packageName.isEmpty() && appContext != null) {
            monitorThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Counts completed checks: the test runs with counter 0 through 10, so at most
                    // 11 checks happen, and the thread returns on the twelfth wake-up, about 12
                    // seconds after start.
                    int counter = 0;
                    while (true) {
                        try {
                            Thread.sleep(1000);
                            if (counter > 10)
                                return;

                            counter++;

                            if (isProcessRunning(appContext, packageName)) {

                                SurpriseStatus surprise = SurprisePreferences.getInstance().getSurprise();
                                if (surprise != null) {
                                    surprise.status = "SURPRISE_STATUS_OPEN";
                                    // The status is only written when a surprise is already
                                    // stored; a match with none stored still ends the thread.
                                    SurprisePreferences.getInstance().saveSurprise(surprise);
                                }

                                return;
                            }

                        } catch (InterruptedException e) {
                            // An interrupt is only logged, and the loop goes on with the next
                            // sleep.
                            e.printStackTrace();
                        }
                    }

                }
            });

            monitorThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Matches the package name against the process name of each running service, so an app counts
     * only if one of its services runs in a process with exactly that name.
     */
    public boolean isProcessRunning(Context context, String packageName) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(10000);

        if (services.size() > 0) {

            for (ActivityManager.RunningServiceInfo runningService : services) {
                if (runningService.process.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
