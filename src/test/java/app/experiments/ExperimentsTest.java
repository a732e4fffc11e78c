/*
 * Robolectric tests of how the topic, NGL and social-actions experiments pick a variant for each
 * signed-in user, and which preferences they read and write. Each test signs in a run of users by
 * switching the manager's user, then reads the experiment objects for each one.
 */
package app.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import flipboard.service.AppPreferences;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

@RunWith(RobolectricTestRunner.class)
public class ExperimentsTest {

    private static void signIn(String uid) {
        FlipboardManager.getInstance().switchUser(new User(uid));
    }

    @Test
    public void topicVariantIsDecidedByUserIdAndKept() {
        Set<List<Object>> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            signIn("user" + i);
            List<Object> variant = Arrays.asList(TopicExperiment.INSTANCE.getMaxTopicsPerRow(),
                    TopicExperiment.INSTANCE.getUseGroupedTopics(), TopicExperiment.INSTANCE.getClientTestGroup());
            assertEquals(variant, Arrays.asList(TopicExperiment.INSTANCE.getMaxTopicsPerRow(),
                    TopicExperiment.INSTANCE.getUseGroupedTopics(), TopicExperiment.INSTANCE.getClientTestGroup()));
            seen.add(variant);
        }
        assertEquals(new HashSet<>(Arrays.asList(Arrays.asList(1, false, null), Arrays.asList(4, false, null),
                Arrays.asList(4, true, null), Arrays.asList(1, false, 4))), seen);
        assertTrue(AppPreferences.get().contains("experiment_exposure_469"));
    }

    @Test
    public void proUsersAreOutsideTheExperiments() {
        // A pro flag set before any sign-in keeps every user out: no client test group, NGL
        // inactive even though eligible, and no exposure recorded.
        AppPreferences.get().edit().putBoolean("pref_key_pro", true).apply();
        NglExperiment.INSTANCE.setEligibleForNgl(true);
        for (int i = 0; i < 50; i++) {
            signIn("user" + i);
            assertNull(TopicExperiment.INSTANCE.getClientTestGroup());
            assertFalse(NglExperiment.INSTANCE.isActive());
        }
        assertFalse(AppPreferences.get().contains("experiment_exposure_469"));
    }

    @Test
    public void nglNeedsEligibilityAndSocialActionsFollowIt() {
        signIn("user1");
        assertFalse(NglExperiment.INSTANCE.isEligibleForNgl());
        assertFalse(NglExperiment.INSTANCE.isActive());
        assertTrue(SocialActionsExperiment.INSTANCE.shouldShowSocialActions());

        NglExperiment.INSTANCE.setEligibleForNgl(true);
        int active = 0;
        int hidden = 0;
        for (int i = 0; i < 300; i++) {
            signIn("user" + i);
            if (NglExperiment.INSTANCE.isActive()) {
                active++;
                // For an active user, using NGL everywhere must match the stored exposure under
                // experiment_exposure_447 being neither 2 nor 3.
                assertEquals(NglExperiment.INSTANCE.shouldUseNglEverywhere(), NglExperiment.INSTANCE.isActive()
                        && !"2".equals(AppPreferences.get().getString("experiment_exposure_447", null))
                        && !"3".equals(AppPreferences.get().getString("experiment_exposure_447", null)));
                if (!SocialActionsExperiment.INSTANCE.shouldShowSocialActions()) {
                    hidden++;
                }
            } else {
                assertFalse(NglExperiment.INSTANCE.shouldUseNglEverywhere());
                assertTrue(SocialActionsExperiment.INSTANCE.shouldShowSocialActions());
            }
        }
        // buckets 1..10 and 81..100 are active: about 30 %
        assertTrue("active " + active, active > 50 && active < 150);
        // At least one active user must have social actions hidden, but not all of them; an
        // inactive user always sees them.
        assertTrue("hidden " + hidden, hidden > 0 && hidden < active);
    }

    @Test
    public void nglOverrideAndOptOutDecideBeforeBucketing() {
        signIn("user1");
        AppPreferences.get().edit().putBoolean("pref_key_enable_ngl_override", true)
                .putString("pref_key_ngl_experiment_override", "1").apply();
        // With the override enabled, value 1 turns NGL everywhere on and 2 turns it off; setting
        // the opt-out preference then makes it true again, all decided by preferences for the same
        // user.
        assertTrue(NglExperiment.INSTANCE.shouldUseNglEverywhere());
        AppPreferences.get().edit().putString("pref_key_ngl_experiment_override", "2").apply();
        assertFalse(NglExperiment.INSTANCE.shouldUseNglEverywhere());
        AppPreferences.get().edit().putBoolean("pref_key_ngl_opt_out", true).apply();
        assertTrue(NglExperiment.INSTANCE.shouldUseNglEverywhere());
    }
}
