package flipboard.gui;

import android.content.Context;
import android.widget.Toast;

import flipboard.service.FlipboardManager;

/**
 * Shows short messages as toasts.
 */
public class Toaster {

    /**
     * Kept for as long as this Toaster is kept.
     */
    private final Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    /**
     * Shows exactly what showSuccess shows.
     */
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user that what they did worked. */
    public static void showSuccess(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user that what they did failed; with no screen to show it on, it shows over the app. */
    public static void showError(Context context, String message) {
        // Errors stay up for the long duration; successes and plain messages for the short one.
        Toast.makeText(context != null ? context : FlipboardManager.getInstance().getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public void showSuccess(String message) {
        showSuccess(context, message);
    }

    public void showError(String message) {
        showError(context, message);
    }
}
