/*
 * Receives the alarm broadcasts scheduled by ChestNotificationScheduler and posts one notification
 * per received id. It reads the id, title, text and large icon resource from the extras. The
 * notification opens LoadingActivity, with an "upush" flag telling the push notification apart
 * from chest ones. Posting with an id already shown replaces that notification.
 */
package gift.wallet.modules.widgets;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import gift.wallet.R;
import gift.wallet.activities.LoadingActivity;

public class LocalNotificationPublisher extends BroadcastReceiver {

    /**
     * Keys shared with ChestNotificationScheduler, which writes them; both sides must stay in
     * step.
     */
    public static String EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID";
    public static String EXTRA_NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    public static String EXTRA_NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";
    public static String EXTRA_LARGE_ICON_RES_ID = "NOTIFICATION_LARGE_ICON_RES_ID";


    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent hubIntent = new Intent(context, LoadingActivity.class);

        String title = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
        String content = intent.getStringExtra(EXTRA_NOTIFICATION_CONTENT);
        int largeIcon = intent.getIntExtra(EXTRA_LARGE_ICON_RES_ID, 0);
        // A missing id falls back to 0, which then serves as both the notification id and the
        // request code.
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

        // True only for id 10004, so LoadingActivity can tell a push tap from a chest reminder
        // tap.
        hubIntent.putExtra("upush", notificationId == ChestNotificationScheduler.UPUSH_NOTIFICATION_ID);
        // Using the id as request code keeps a separate PendingIntent per id, so each notification
        // keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, hubIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Auto-cancel removes the notification when tapped; vibration uses the system default,
        // while the sound comes from the app's raw resource via an android.resource URI.
        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_notification))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .build();

        notificationManager.notify(notificationId, notification);
    }
}
