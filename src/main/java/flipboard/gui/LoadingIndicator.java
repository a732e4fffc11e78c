package flipboard.gui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message over the screen while work is under way.
 */
public class LoadingIndicator extends ProgressDialog {

    public LoadingIndicator(Context context) {
        super(context);
    }

    /**
     * Takes a string resource id and shows that string as the message.
     */
    public void setMessage(int messageRes) {
        setMessage(getContext().getString(messageRes));
    }
}
