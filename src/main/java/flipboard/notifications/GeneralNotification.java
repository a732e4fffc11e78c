/*
 * Posts the first launch reminder under the fixed ID. Posting again replaces the shown one, and
 * ClearReminderTask, through NotificationHelper, can take it away by that id. On Android O and up
 * the caller's channel is registered first, because builders there need a channel. Tapping the
 * reminder opens the app's launch activity and clears the notification.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import flipboard.app.R;

/**
 * The reminder notification that asks the user back into the app; opening it starts the app.
 */
public class GeneralNotification {

    /** The id the first launch reminder is shown and cancelled under. */
    public static final int ID = 4;

    public void show(Context context, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel id that already exists does not add a second one, so calling
            // show again is fine.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launch activity, the reminder still shows, but tapping it opens
        // nothing.
        if (launch != null) {
            // Using ID as the request code with FLAG_UPDATE_CURRENT means a repeat post updates
            // the same pending intent instead of adding another.
            builder.setContentIntent(PendingIntent.getActivity(context, ID, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(context.getString(R.string.first_launch_reminder_title))
                .setContentText(context.getString(R.string.first_launch_reminder_text))
                .setAutoCancel(true);
        manager.notify(ID, builder.build());
    }
}
