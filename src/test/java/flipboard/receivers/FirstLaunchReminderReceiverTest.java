/*
 * Robolectric tests for FirstLaunchReminderReceiver, which schedules an alarm and shows a reminder
 * notification when that alarm is delivered. Work the receiver hands to FlipboardManager is waited
 * for with awaitTasks. Each delivery through deliverAlarm also checks that the latest wake lock is
 * no longer held. The three tests cover the limit on how many times the reminder shows, the cases
 * that show nothing, and clearing and cancelling.
 */
package flipboard.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import core.util.AppState;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.toolbox.usage.UsageEvent;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchReminderReceiverTest {
    private Application app;
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // a later start of the app: not its first launch
        AppState.INSTANCE.onAppStart(FlipboardManager.getInstance().getPrefs());
    }

    /**
     * Waits up to five seconds for a task posted to the manager to run, so the receiver's posted
     * work has had its turn.
     */
    private static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        FlipboardManager.getInstance().postTask(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    private void deliverAlarm() throws InterruptedException {
        // The extra_alarm_action value selects the reminder. The second test sends an intent
        // without it and gets no notification.
        new FirstLaunchReminderReceiver().onReceive(app, new Intent(app, FirstLaunchReminderReceiver.class)
                .putExtra("extra_alarm_action", "action_alarm_reminder"));
        awaitTasks();
        // The wake lock the receiver took must be released once its work is done.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void reminderShowsUntilTheConfiguredMaximumThenCancelsItself() throws InterruptedException {
        FirstLaunchReminderReceiver.scheduleReminder(app);
        awaitTasks();
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // Three deliveries each show one notification and raise the stored count to 1, 2 and then
        // 3. Notifications are cancelled between rounds, so each check sees only the new one.
        for (int shown = 1; shown <= 3; shown++) {
            deliverAlarm();
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
            assertEquals(shown, FlipboardManager.getInstance().getPrefs().getInt("pref_times_first_launch_reminder_shown", 0));
            notifications.cancelAll();
        }
        // The fourth delivery shows nothing and leaves no scheduled alarm, so the reminder stops
        // after three.
        deliverAlarm();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        StringBuilder actions = new StringBuilder();
        for (UsageEvent event : ((FlapServer) FlipboardManager.getInstance().getFlap()).getUsageEvents()) {
            actions.append(event.eventAction).append(' ');
        }
        // One schedule event is logged, then one trigger for each reminder shown. The fourth
        // delivery logs nothing.
        assertEquals("schedule_notification trigger_notification trigger_notification trigger_notification ", actions.toString());
    }

    @Test
    public void noReminderForAnActivatedUserOrWithoutAction() throws InterruptedException {
        new FirstLaunchReminderReceiver().onReceive(app, new Intent(app, FirstLaunchReminderReceiver.class));
        awaitTasks();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // With user 42, even a delivery that has the action shows no reminder.
        FlipboardManager.getInstance().switchUser(new User("42"));
        deliverAlarm();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void cancelAndClearTakeTheReminderAway() throws InterruptedException {
        FirstLaunchReminderReceiver.scheduleReminder(app);
        deliverAlarm();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Clearing is waited for like the other posted work before the check.
        FirstLaunchReminderReceiver.clearReminderNotification();
        awaitTasks();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Cancelling removes the alarm with no wait.
        FirstLaunchReminderReceiver.cancelReminder(app);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
