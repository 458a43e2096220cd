/*
 * Schedules delayed chest notifications through AlarmManager and cancels posted ones. Each id
 * serves as both the notification id and the broadcast's request code. Scheduling the same id
 * again updates the pending alarm's extras and replaces its trigger time. init must run before any
 * other method, because every method reads appContext. The alarm later delivers a broadcast to
 * LocalNotificationPublisher, which builds and posts the notification.
 */
package gift.wallet.modules.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;

import gift.wallet.R;
import gift.wallet.modules.preferences.SettingPreferences;

public class ChestNotificationScheduler {
    /**
     * Ids 10000 to 10004 serve as notification ids and PendingIntent request codes, so each kind
     * has one slot that a new schedule overwrites.
     */
    public static int FREE_CHEST_ID = 10000;
    public static int FREE_CHEST_READY_ID = 10001;
    public static int VIDEO_CHEST_ID = 10002;
    public static int VIDEO_CHEST_READY_ID = 10003;
    public static int UPUSH_NOTIFICATION_ID = 10004;

    /**
     * Null until init runs; every other method dereferences it.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        // Clears chest notifications already shown; alarms still pending are not cancelled here.
        cancelChestNotifications();
    }

    public static void scheduleFreeChestReminder() {
        String contentTitle = appContext.getString(R.string.game_free_chest);
        String contentText = appContext.getString(R.string.noti_forgot_open_free_chest);
        // Fires 2000 ms after the call.
        scheduleNotification(FREE_CHEST_ID, null, contentTitle, contentText, null, R.drawable.main_box_silvery, 2000l);
    }

    /**
     * timeInMilliseconds is a delay from now, not a wall-clock time.
     */
    public static void scheduleFreeChestReady(long timeInMilliseconds) {
        String contentTitle = appContext.getString(R.string.game_free_chest);
        String contentText = appContext.getString(R.string.noti_free_chest_ready);
        scheduleNotification(FREE_CHEST_READY_ID, null, contentTitle, contentText, null, R.drawable.main_box_silvery, timeInMilliseconds);
    }

    public static void scheduleVideoChestReminder() {
        String contentTitle = appContext.getString(R.string.game_video_chest);
        String contentText = appContext.getString(R.string.noti_forgot_open_video_chest);
        scheduleNotification(VIDEO_CHEST_ID, null, contentTitle, contentText, null, R.drawable.main_box_gloden, 2000l);
    }

    public static void scheduleVideoChestReady(long timeInMilliseconds) {
        String contentTitle = appContext.getString(R.string.game_video_chest);
        String contentText = appContext.getString(R.string.noti_video_chest_ready);
        scheduleNotification(VIDEO_CHEST_READY_ID, null, contentTitle, contentText, null, R.drawable.main_box_gloden, timeInMilliseconds);
    }

    /**
     * Removes posted notifications only; scheduled alarms still fire later.
     */
    public static void cancelChestNotifications() {
        NotificationManagerCompat.from(appContext).cancel(FREE_CHEST_ID);
        NotificationManagerCompat.from(appContext).cancel(FREE_CHEST_READY_ID);
        NotificationManagerCompat.from(appContext).cancel(VIDEO_CHEST_ID);
        NotificationManagerCompat.from(appContext).cancel(VIDEO_CHEST_READY_ID);
    }

    public static void cancelUpushNotification() {
        NotificationManagerCompat.from(appContext).cancel(UPUSH_NOTIFICATION_ID);
    }
    public static void scheduleNotification(int notificationId, String tickerText, String contentTitle, String contentText, String subText, int largeIcon, Long timeInMilliseconds) {
        // The chest reminders follow the settings switch; the push notification does not.
        if (notificationId != UPUSH_NOTIFICATION_ID && !SettingPreferences.isRemindFreeChest()) {
            return;
        }
        // Uses time since boot, which includes deep sleep, so the delay is relative to now: with
        // elapsedRealtime at 5,000,000 and a 2000 ms delay the alarm fires at 5,002,000.
        long futureInMillis = SystemClock.elapsedRealtime();
        // A null delay makes the alarm fire immediately.
        if (timeInMilliseconds != null) {
            futureInMillis += timeInMilliseconds;
        }

        Intent notificationIntent = new Intent(appContext, LocalNotificationPublisher.class);
        notificationIntent.putExtra(LocalNotificationPublisher.EXTRA_NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(LocalNotificationPublisher.EXTRA_NOTIFICATION_TITLE, contentTitle);
        notificationIntent.putExtra(LocalNotificationPublisher.EXTRA_NOTIFICATION_CONTENT, contentText);
        notificationIntent.putExtra(LocalNotificationPublisher.EXTRA_LARGE_ICON_RES_ID, largeIcon);

        // Same component and request code plus FLAG_UPDATE_CURRENT reuse one PendingIntent per id,
        // updating its extras, so the set below replaces any earlier alarm for that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        // The wakeup type wakes the device from sleep to deliver the broadcast.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }
}
