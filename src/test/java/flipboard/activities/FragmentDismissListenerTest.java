/*
 * Checks FragmentDismissListener with two dialogs shown on one activity: a report dialog given to
 * the listener and a confirm dialog passed to its callbacks. A negative click dismisses only the
 * dialog passed to it and leaves the screenshot in place. A positive click also dismisses the
 * report dialog and deletes the screenshot's folder under the app's external files. The
 * FragmentOwner is an empty anonymous implementation.
 */
package flipboard.activities;

import static org.junit.Assert.*;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentDismissListenerTest {

    @Test
    public void cancelClosesDialogConfirmAlsoFragmentAndCapture() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        DialogFragment report = new DialogFragment();
        DialogFragment confirm = new DialogFragment();
        report.show(fragments, "report");
        confirm.show(fragments, "confirm");
        File screenshot = new File(activity.getExternalFilesDir(null), "telescope/shot.png");
        // Both calls return true only when they create something, so the assertion also proves the
        // folder and the file did not exist beforehand.
        assertTrue(screenshot.getParentFile().mkdirs() && screenshot.createNewFile());
        FragmentDismissListener listener = new FragmentDismissListener(new FragmentOwner() { }, report);

        listener.onNegativeClicked(confirm);
        // Dismissing a DialogFragment commits a transaction that runs later; executing pending
        // transactions applies it before the tags are looked up.
        fragments.executePendingTransactions();
        assertNull(fragments.findFragmentByTag("confirm"));
        assertNotNull(fragments.findFragmentByTag("report"));
        assertTrue(screenshot.exists());

        // A new dialog reuses the confirm tag, which is free again after the first one was
        // dismissed.
        DialogFragment again = new DialogFragment();
        again.show(fragments, "confirm");
        fragments.executePendingTransactions();
        listener.onPositiveClicked(again);
        fragments.executePendingTransactions();
        assertNull(fragments.findFragmentByTag("report"));
        // The parent folder is checked, so the whole folder is gone, not just the file.
        assertFalse(screenshot.getParentFile().exists());
    }
}
