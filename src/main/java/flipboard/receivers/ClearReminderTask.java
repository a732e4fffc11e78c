/*
 * Takes away GeneralNotification's reminder by its ID, using FlipboardManager's app context. As a
 * Runnable it can be wrapped in WakeLockTask.
 */
package flipboard.receivers;

import flipboard.notifications.GeneralNotification;
import flipboard.notifications.NotificationHelper;
import flipboard.service.FlipboardManager;

/**
 * Takes the first launch reminder notification away.
 */
class ClearReminderTask implements Runnable {

    @Override
    public void run() {
        NotificationHelper.cancelNotification(FlipboardManager.getInstance().getAppContext(), GeneralNotification.ID);
    }
}
