/*
 * Robolectric tests of UserEngagement's happy-user check and of its one-shot prompt flag, using
 * the app preferences that the check reads. makeHappy writes a last crash eight days back and a
 * set of launch times, counts ten detail views and trims the launches. Each case then breaks one
 * condition by writing a preference directly and expects the check to fail.
 */
package flipboard.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import flipboard.service.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class UserEngagementTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = AppPreferences.get();
    }

    /** All four conditions of the default config hold: 7 days, 10 views, own locale, 3 recent launches. */
    private void makeHappy() {
        long now = System.currentTimeMillis();
        prefs.edit().putLong("happy_user_key_last_crash", now - 8 * DAY)
                .putStringSet("active_user_key_app_launches", new HashSet<>(Arrays.asList(
                        String.valueOf(now - 2 * DAY), String.valueOf(now - DAY), String.valueOf(now - 30 * DAY))))
                .apply();
        for (int i = 0; i < 10; i++) {
            UserEngagement.incrementDetailViews();
        }
        UserEngagement.trimActiveUserLaunches();
    }

    @Test
    public void happyUserNeedsAllFourConditions() {
        makeHappy();
        assertTrue(UserEngagement.isHappyUser());

        UserEngagement.resetHappyUserCrash();
        assertFalse("crashed just now", UserEngagement.isHappyUser());

        makeHappy();
        prefs.edit().putInt("happy_user_key_detail_views_since_last_crash", 9).apply();
        assertFalse("too few detail views", UserEngagement.isHappyUser());

        makeHappy();
        // Launch times of 1 and 2 ms after the epoch are decades older than the other launches,
        // which are days old.
        prefs.edit().putStringSet("active_user_key_app_launches", new HashSet<>(Arrays.asList("1", "2"))).apply();
        UserEngagement.trimActiveUserLaunches();
        assertFalse("old launches are trimmed away", UserEngagement.isHappyUser());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void happyUserNeedsTheAppsOwnLocale() {
        makeHappy();
        assertFalse(UserEngagement.isHappyUser());
    }

    @Test
    public void freshInstallCountsAsJustCrashedAndPromptIsReadOnce() {
        assertFalse(UserEngagement.isHappyUser());
        // After the first check, a last-crash time above zero is stored, although setUp wrote
        // none.
        assertTrue(prefs.getLong("happy_user_key_last_crash", 0) > 0);

        UserEngagement.setPendingPrompt(true);
        assertTrue(UserEngagement.isPendingPrompt());
        // A second read gives false: reading the flag clears it.
        assertFalse(UserEngagement.isPendingPrompt());
    }
}
