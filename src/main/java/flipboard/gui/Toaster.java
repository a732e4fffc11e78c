package flipboard.gui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages as toasts.
 */
public class Toaster {

    private final Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
