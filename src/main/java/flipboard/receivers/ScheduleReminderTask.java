/*
 * Registers the reminder alarm, which broadcasts back to FirstLaunchReminderReceiver with the
 * reminder action, using delays from the config. It then logs a schedule_notification usage event.
 */
package flipboard.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import flipboard.model.ConfigSetting;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;

final class ScheduleReminderTask implements Runnable {

    @Override
    public void run() {
        ConfigSetting configSetting = FlipboardManager.getInstance().getConfigSetting();
        // The config values are in seconds. Multiplying by 1000L gives milliseconds as a long, so
        // 3600 becomes 3,600,000.
        long initialDelay = configSetting.getFirstRunNotificationInitialDelay() * 1000L;
        long repeatDelay = configSetting.getFirstRunNotificationRepeatDelay() * 1000L;

        Intent alarm = new Intent(FlipboardManager.getInstance().getAppContext(), FirstLaunchReminderReceiver.class);
        alarm.putExtra("extra_alarm_action", "action_alarm_reminder");
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so
        // scheduling again replaces the previous alarm.
        PendingIntent sender = PendingIntent.getBroadcast(FlipboardManager.getInstance().getAppContext(), 270101, alarm, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) FlipboardManager.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        // A repeat delay of zero or less gives a single alarm. ELAPSED_REALTIME alarms do not wake
        // a sleeping device.
        if (repeatDelay > 0) {
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + initialDelay, repeatDelay, sender);

        } else {
            am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + initialDelay, sender);
        }

        FirstLaunchReminderReceiver.logUsageEvent(UsageEvent.EventAction.schedule_notification);
    }
}
