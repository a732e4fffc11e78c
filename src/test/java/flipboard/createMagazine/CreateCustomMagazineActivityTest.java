/*
 * Builds a custom magazine from chosen sources and checks the next button at each step. setUp runs
 * io work at once on the calling thread and tearDown restores it. row returns one source row
 * inside the first child of the sources list, and tick clicks that row's checkbox, its first
 * child; its second child opens the source's sections. The first test walks from the launch
 * screen's naming dialog through source choice, a section choice, naming, an offline failure and
 * creation; the second checks how back presses reach listeners.
 */
package flipboard.createMagazine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flipboard.activities.LaunchActivity;
import flipboard.app.R;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomMagazineActivityTest {
    private CreateCustomMagazineActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup row(int index) {
        ViewGroup sources = activity.findViewById(R.id.create_magazine_sources);
        return (ViewGroup) ((ViewGroup) sources.getChildAt(0)).getChildAt(index);
    }

    private void tick(int index) {
        ((CheckBox) row(index).getChildAt(0)).performClick();
    }

    @Test
    public void madeFromTheProfilePageOfTheChosenSources() {
        FlipboardManager manager = FlipboardManager.getInstance();
        manager.switchUser(new User("1001"));
        // Syncing and idling load the user's data before the launch screen is built.
        manager.getUser().sync();
        idle();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The floating button opens the naming dialog; its neutral button starts
        // CreateCustomMagazineActivity with the name.
        launch.findViewById(R.id.magazine_grid_floating_action_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText("Far and Near");
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        activity = Robolectric.buildActivity(CreateCustomMagazineActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        idle();
        ViewFlipper flipper = activity.flipper;

        tick(0);
        tick(1);
        // Next is enabled with a source ticked; ticking both again clears them and disables it.
        assertTrue(activity.nextButton.isEnabled());
        tick(0);
        tick(1);
        assertFalse(activity.nextButton.isEnabled());

        row(0).getChildAt(1).performClick(); // The Verge's sections: configuring ticks it
        // Next stays disabled while the section list is shown.
        assertFalse(activity.nextButton.isEnabled());
        activity.onBackPressed();
        // Back from the sections leaves two pages in the flipper, and the source is now ticked, so
        // next is enabled.
        assertEquals(2, flipper.getChildCount());
        assertTrue(activity.nextButton.isEnabled());
        assertEquals("Next", activity.nextButton.getText().toString());

        row(0).getChildAt(1).performClick();
        // Picking position 2, Tech, returns to the sources page and names the row after the
        // section.
        shadowOf((ListView) flipper.getCurrentView()).performItemClick(2); // Tech
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("The Verge: Tech", ((CheckBox) row(0).getChildAt(0)).getText().toString());
        tick(1);

        // Next moves on to naming; back from there returns to the sources.
        activity.nextButton.performClick();
        activity.onBackPressed();
        assertEquals("back from naming goes to the sources", 0, flipper.getDisplayedChild());
        activity.nextButton.performClick();
        // The naming page starts with the name typed in the first dialog.
        assertEquals("Far and Near", ((EditText) flipper.getCurrentView()).getText().toString());
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no network the create request fails, and the button comes back enabled and
        // clickable with its Create label.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.nextButton.performClick();
        idle();
        assertTrue("a failed request gives the button back", activity.nextButton.isEnabled() && activity.nextButton.isClickable());
        assertEquals("Create", activity.nextButton.getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.nextButton.performClick();
        // The label shows the request in flight until the looper is idled and it completes.
        assertEquals("Creating…", activity.nextButton.getText().toString());
        idle();
        // Success finishes the activity, and the new magazine is last in the user's list.
        assertTrue(activity.isFinishing());

        List<Magazine> magazines = manager.getUser().getMagazines();
        Magazine made = magazines.get(magazines.size() - 1);
        assertEquals("Far and Near", made.title);
        // The first argument is the assert message: the magazine's section holds the Tech item of
        // The Verge and the Travel Atlas item.
        assertEquals("Tech of The Verge, all of Travel Atlas", Arrays.asList("Phones that fold twice", "Ferries of the north sea"),
                manager.getFlap().getSections(Arrays.asList(made.remoteid)).blockingFirst().get(0)
                        .getItems().stream().map(item -> item.title).collect(Collectors.toList()));
    }

    @Test
    public void backPressesGoToTheNewestListenerThatTakesThem() {
        activity = Robolectric.buildActivity(CreateCustomMagazineActivity.class).setup().get();
        List<String> asked = new ArrayList<>();
        activity.addBackPressListener(() -> asked.add("older"));
        // add returns true, so the newest listener returns false and declines; the older one is
        // asked next, returns true and keeps the activity open.
        activity.addBackPressListener(() -> !asked.add("newer"));
        activity.onBackPressed();
        assertEquals(Arrays.asList("newer", "older"), asked);
        assertFalse(activity.isFinishing());

        activity = Robolectric.buildActivity(CreateCustomMagazineActivity.class).setup().get();
        // With no listener a back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
