/*
 * Robolectric tests for the profile page inside LaunchActivity and for setting an avatar from
 * account settings. setUp forces I/O inline, switches to user 1001, syncs, drains the main looper
 * and builds LaunchActivity. The header's metric bar is read by child index, and the assertions
 * show index 0 as flips, 1 as likes, 2 as magazines and 3 as groups. Tapping a metric switches the
 * ViewFlipper tab. The avatar test walks from settings to account settings to the picker dialog,
 * feeds in a JPEG with an EXIF orientation, and checks that the stored image is rotated.
 */
package flipboard.gui.board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.media.ExifInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flipboard.activities.LaunchActivity;
import flipboard.activities.SettingsActivity;
import flipboard.app.R;
import flipboard.gui.AccountSettingsFragment;
import flipboard.model.FeedItem;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.SocialHelper;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ProfilePageViewTest {
    private LaunchActivity launch;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FlipboardManager.getInstance().switchUser(new User("1001"));
        FlipboardManager.getInstance().getUser().sync(); // alice
        idle();
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View metric(int index) {
        // Children are indexed in the bar's order, as the assertions above show.
        return ((ViewGroup) launch.findViewById(R.id.profile_header_metric_bar)).getChildAt(index);
    }

    /** The content of the dialog shown last, such as the list of a list dialog. */
    private static View dialogContent(AlertDialog dialog) {
        // The custom container holds the dialog's own content view, such as the EditText for a
        // name or the RecyclerView of avatar options.
        return ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void theProfileShowsTheUsersMagazinesAndSwitchesTabsByMetric() {
        assertEquals("1 Flips", ((TextView) metric(0)).getText().toString());
        assertEquals("own, contributed and board", "3 Magazines", ((TextView) metric(2)).getText().toString());
        View fab = launch.findViewById(R.id.magazine_grid_floating_action_button);
        ViewFlipper tabs = launch.findViewById(R.id.profile_page_content_container);

        metric(3).performClick(); // "1 Groups"
        assertEquals(ProfileTab.GROUPS.getIndex(), tabs.getDisplayedChild());
        // The floating action button hides on the groups tab, and the switch is logged as the
        // newest usage event.
        assertEquals(View.GONE, fab.getVisibility());
        List<UsageEvent> events = ((FlapServer) FlipboardManager.getInstance().getFlap()).getUsageEvents();
        assertEquals(UsageEvent.EventAction.tap_groups_tab, events.get(events.size() - 1).eventAction);

        metric(2).performClick();
        assertEquals(ProfileTab.MAGAZINES.getIndex(), tabs.getDisplayedChild());
        // On the magazines tab, the button opens a dialog for naming a new magazine. Confirming it
        // raises the count from 3 to 4.
        fab.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogContent(dialog)).setText("Rainy Days");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("4 Magazines", ((TextView) metric(2)).getText().toString());
    }

    @Test
    public void likesTheServerTakesChangeTheLikesCount() {
        FeedItem item = new FeedItem();
        item.id = "item-8";
        String counts = "";
        // Likes the item once and then unlikes it twice. The second unlike leaves the count at 0,
        // so the counts read 1, 0 and 0.
        for (boolean liked : new boolean[] {true, false, false}) {
            // The subscription has no handlers. Inline I/O work and the idle that follows let it
            // finish before the count is read.
            SocialHelper.INSTANCE.setLiked(item, item, new Section("atlas-islands", null), "t", liked, "flipboard").subscribe();
            idle();
            counts += ((TextView) metric(1)).getText() + ", ";
        }
        assertEquals("never below 0", "1 Likes, 0 Likes, 0 Likes, ", counts);
    }

    private RecyclerView openAvatarPicker(Activity settings) {
        settings.findViewById(R.id.account_settings_avatar).performClick();
        idle();
        // The picker is the dialog of the fragment tagged dialog_avatar_chooser_source, and its
        // content is a RecyclerView of options.
        return (RecyclerView) dialogContent((AlertDialog) ((DialogFragment) ((AccountSettingsFragment.PreferenceActivity) settings)
                .getSupportFragmentManager().findFragmentByTag("dialog_avatar_chooser_source")).getDialog());
    }

    @Test
    public void aChosenPhotoIsTurnedUprightByItsExifOrientationAndBecomesTheAvatar() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 20 bitmap is saved as JPEG at quality 90, so the file holds an image 40 wide
            // and 20 high.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // turned by 90 degrees
        exif.saveAttributes();

        launch.findViewById(R.id.profile_page_header_settings).performClick();
        // Each screen is built from the intent the one before it started, so the test follows the
        // real navigation path.
        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        // The settings preference list is the fragment under tag 0.
        PreferenceFragment list = (PreferenceFragment) settingsScreen.getFragmentManager().findFragmentByTag("0");
        list.findPreference("account").performClick(list.getPreferenceScreen());
        AccountSettingsFragment.PreferenceActivity settings = Robolectric.buildActivity(
                AccountSettingsFragment.PreferenceActivity.class, shadowOf(settingsScreen).getNextStartedActivity()).setup().get();
        RecyclerView options = openAvatarPicker(settings);
        assertEquals("take, choose, the Twitter picture", 3, options.getAdapter().getItemCount());
        // Option 1 sends a GET_CONTENT request. Its result is fed straight to the upload_picture
        // fragment with request code 2 and the photo's file Uri.
        options.getChildAt(1).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
        settings.getSupportFragmentManager().findFragmentByTag("upload_picture")
                .onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        String avatarUrl = FlipboardManager.getInstance().getUser().findServiceWithId("flipboard").userimage;
        Bitmap uploaded = BitmapFactory.decodeFile(Uri.parse(avatarUrl).getPath());
        // Orientation 6 swaps the sides, so the 40 by 20 photo is stored 20 wide and 40 high.
        assertEquals(20, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());
        // With an avatar set, the picker grows from three options to four.
        assertEquals("and remove", 4, openAvatarPicker(settings).getAdapter().getItemCount());
    }
}
