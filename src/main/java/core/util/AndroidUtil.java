package core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import flipboard.service.FlipboardManager;
import okio.Okio;

/** Small helpers over the Android framework. */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** The given user agent (a web view's, say) followed by the app's token: "Flipboard/version (Android release)". */
    public static String formatFlipboardAndroidUserAgent(String userAgent) {
        Context context = FlipboardManager.getInstance().getAppContext();
        String version;
        try {
            // The app's own package is always installed, so a NameNotFoundException is rethrown as
            // IllegalStateException rather than handled.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A null userAgent puts the text "null" at the front.
        return userAgent + " Flipboard/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /** Hides the soft keyboard from the activity's window. */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's window token makes this work whichever view holds focus.
        keyboard.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // A flags value of 0 asks for no extra package details, because only the package's
            // presence matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The same as {@link #hideKeyboard(Activity)}: both names are called. */
    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // Check this before startActivity, since an intent that no activity resolves throws
        // ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The number of pixels that make the given density-independent length on this screen. */
    public static int dpToPx(Context context, float dp) {
        // The result is rounded to the nearest pixel. For example, 10dp at density 1.5 gives 15,
        // and 3dp gives 5 because 4.5 rounds up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the text in a bar at the bottom of the view's screen for the duration (a Snackbar length). */
    public static void showMessage(View view, Context context, int textRes, int duration) {
        Snackbar.make(view, context.getString(textRes), duration).show();
    }

    public static String concat(String... parts) {
        // No parts give "". A null part becomes the text "null".
        return String.join("", parts);
    }

    /** A new file in the folder of the app's cache; null when it can't be made. */
    public static File createFile(Context context, String folder, String name) {
        File file = new File(new File(context.getCacheDir(), folder), name);
        try {
            // The result of mkdirs is ignored; if it fails, createNewFile throws and the method
            // returns null.
            file.getParentFile().mkdirs();
            // A file that already exists gives null, not the existing file.
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readBytes(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The whole stream is read into memory, and try-with-resources closes it.
            return Okio.buffer(Okio.source(in)).readByteArray();
        }
    }
}
