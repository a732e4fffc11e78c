/*
 * Starts one activity under Robolectric from the command line and prints its visible views. main
 * joins the arguments into a system property and runs this class as a JUnit test, because the
 * Robolectric runner sets Android up only for tests; run then reads the property back. run builds
 * an intent from the named activity or the launcher plus the key=value extras, idles the main
 * looper so posted work finishes, and prints the view tree and any showing dialog. The process
 * exits with 0 on success and 1 on failure.
 */
package flipboard.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import flipboard.service.FlipboardManager;
import flipboard.service.User;

/** Starts an activity (the launcher when none is named) under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    /** Arguments: the activity's class name, then extras as key=value (true and false become booleans). */
    public static void main(String[] args) {
        // run splits the property at single spaces, so an argument can hold no space of its own.
        System.setProperty("app.runner.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(AppRunner.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws ClassNotFoundException {
        String[] args = System.getProperty("app.runner.args", "").split(" ");
        // The first word is taken as the class only when it is not an extra: "user=1001 dark=true"
        // starts LaunchActivity.
        String name = args[0].isEmpty() || args[0].contains("=") ? "flipboard.activities.LaunchActivity" : args[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // The class name has no "=", so it splits into one part and adds no extra.
        for (String arg : args) {
            if (arg.startsWith("user=")) { // starts as the user of this uid
                FlipboardManager.getInstance().switchUser(new User(arg.substring(5)));
            }
            // The user argument also goes into the intent as an extra; the limit of 2 keeps any
            // later "=" inside the value.
            String[] extra = arg.split("=", 2);
            // "dark=true" adds the boolean true, while "count=3" adds the string "3".
            if (extra.length == 2 && extra[1].matches("true|false")) {
                intent.putExtra(extra[0], Boolean.parseBoolean(extra[1]));
            } else if (extra.length == 2) {
                intent.putExtra(extra[0], extra[1]);
            }
        }
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() == View.VISIBLE) {
            // App resource ids have 0x7f as their top byte; View.NO_ID, which is -1, shifts to
            // 0xff, so a view without an id gets no name.
            String id = view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
            // A view with neither an app id nor text is not printed, but its children still are.
            if (!id.isEmpty() || text.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + id + (text.length() > 0 ? " \"" + text + "\"" : ""));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
