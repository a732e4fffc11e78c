/*
 * Schedules, fires and cancels the first-launch reminder alarm. scheduleReminder and onReceive
 * each take a partial wake lock and post their work, ScheduleReminderTask or ReminderAlarmTask, to
 * FlipboardManager's task queue inside a WakeLockTask. The alarm broadcasts back to onReceive,
 * whose task decides whether to show the notification. Schedule, fire and cancel each build their
 * PendingIntent for this class with request code 270101, so all of them address one alarm.
 */
package flipboard.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import flipboard.notifications.GeneralNotification;
import flipboard.notifications.NotificationHelper;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;

/**
 * Handles scheduling and canceling a reminder notification.
 */
public class FirstLaunchReminderReceiver extends BroadcastReceiver {

    /**
     * Schedules the first launch reminder alarm, delivered after the configured
     * initial delay and repeated at the configured interval.
     */
    public static void scheduleReminder(Context context) {
        runWithWakeLock(context, new ScheduleReminderTask());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        runWithWakeLock(context, new ReminderAlarmTask(this, intent, context));
    }

    /**
     * Cancels any pending first launch reminder alarm and its notification.
     */
    public static void cancelReminder(Context context) {
        Intent alarm = new Intent(FlipboardManager.getInstance().getAppContext(), FirstLaunchReminderReceiver.class);
        // Android ignores extras when it matches PendingIntents, so this intent still matches the
        // scheduled alarm even though it lacks the action extra.
        PendingIntent sender = PendingIntent.getBroadcast(FlipboardManager.getInstance().getAppContext(), 270101, alarm, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) FlipboardManager.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        NotificationHelper.cancelNotification(context, GeneralNotification.ID);
    }

    static void logUsageEvent(UsageEvent.EventAction eventAction) {
        UsageEvent.create(eventAction, UsageEvent.EventCategory.firstlaunch)
                .set(UsageEvent.CommonEventData.type, "reminder")
                .submit();
    }

    /**
     * Posts ClearReminderTask to the queue rather than running it on the calling thread.
     */
    public static void clearReminderNotification() {
        FlipboardManager.getInstance().markHandled("reminder_notification");
        FlipboardManager.getInstance().postTask(new ClearReminderTask());
    }

    private static void runWithWakeLock(Context context, Runnable task) {
        final PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // The lock is acquired before posting so the device can stay awake until the queued task
        // runs. WakeLockTask receives both the lock and the task.
        final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NIMBUS");
        wl.acquire();
        WakeLockTask wakeLockTask = new WakeLockTask(task, wl);
        FlipboardManager.getInstance().postTask(wakeLockTask);
    }
}
