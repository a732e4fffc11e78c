/*
 * Cancels a shown notification by the id it was posted under; the platform ignores an id with
 * nothing showing.
 */
package flipboard.notifications;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Helpers for the app's notifications.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
