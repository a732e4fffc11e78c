/*
 * Runs on FlipboardManager's task queue when a reminder alarm broadcast arrives. It shows the
 * reminder notification and counts it in shared preferences, but only while the count is under the
 * configured maximum and the user is neither activated nor on first launch. In every other case it
 * cancels the alarm so it stops firing.
 */
package flipboard.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import core.util.AppState;
import flipboard.model.ConfigSetting;
import flipboard.notifications.GeneralNotification;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;

class ReminderAlarmTask implements Runnable {
    final FirstLaunchReminderReceiver receiver;
    final Intent intent;
    final Context context;

    ReminderAlarmTask(FirstLaunchReminderReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        String action = intent.getStringExtra("extra_alarm_action");
        // Only broadcasts that carry the extra set by ScheduleReminderTask get past this point.
        if (action == null) {
            return;
        }

        ConfigSetting configSetting = FlipboardManager.getInstance().getConfigSetting();
        final boolean isFirstLaunch = AppState.INSTANCE.isFirstLaunch();
        final boolean isUserActivated = FlipboardManager.getInstance().getUser().isActivated();
        // Trigger the reminder notification.
        if (action.equals("action_alarm_reminder")) {
            SharedPreferences prefs = FlipboardManager.getInstance().getPrefs();
            int shownTimes = prefs.getInt("pref_times_first_launch_reminder_shown", 0);

            // Example: with a maximum of 3 and a stored count of 2, the reminder shows and the
            // count becomes 3. On the next firing 3 < 3 is false, so the alarm is cancelled.
            boolean canShowNotification = shownTimes < configSetting.getFirstRunNotificationMaxTimes();

            // Show the reminder while it is under the configured limit, unless the
            // user is activated or this is the first launch.
            if (canShowNotification && !isUserActivated && !isFirstLaunch) {
                FirstLaunchReminderReceiver.logUsageEvent(UsageEvent.EventAction.trigger_notification);

                GeneralNotification notification = new GeneralNotification();
                notification.show(context, "general_flipboard");

                // The count is written with apply, which does not block. This increment is what
                // eventually ends the repetition.
                FlipboardManager.getInstance().getPrefs().edit().putInt("pref_times_first_launch_reminder_shown", shownTimes + 1).apply();

            } else {
                // Otherwise cancel any pending first launch reminder alarm.
                PendingIntent sender = PendingIntent.getBroadcast(FlipboardManager.getInstance().getAppContext(), 270101, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager am = (AlarmManager) FlipboardManager.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
                am.cancel(sender);
            }
        }
    }
}
