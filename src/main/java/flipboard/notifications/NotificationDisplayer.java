/*
 * Shows each push message under a fresh id from a counter that starts at 100. Messages therefore
 * stack instead of replacing each other, and their ids stay clear of GeneralNotification's 4. The
 * counter lives only in the process, so after a restart it begins at 100 again, and a new message
 * can replace an old one that is still showing.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

import flipboard.app.R;
import flipboard.model.NotificationMessage;

/**
 * Shows the server's push messages as notifications; opening one follows its link, or starts the app.
 */
public final class NotificationDisplayer {

    private static final String CHANNEL_ID = "general_flipboard";
    /**
     * Being atomic, two concurrent display calls never get the same id.
     */
    private static final AtomicInteger nextId = new AtomicInteger(100);

    private NotificationDisplayer() {
    }

    public static void display(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The id is also the pending intent's request code. Two notifications whose intents
        // compare equal, such as two launch intents, therefore keep separate pending intents.
        int id = nextId.getAndIncrement();
        // With an actionURL, whatever app handles that link opens it through ACTION_VIEW. Without
        // one, the app's launch activity opens.
        Intent open = message.actionURL != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(message.actionURL))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The alert is both the collapsed text and the BigTextStyle text, so a long alert shows in
        // full once expanded.
        builder.setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(message.title)
                .setContentText(message.alert)
                .setStyle(new Notification.BigTextStyle().bigText(message.alert))
                .setGroup(message.group.id)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
