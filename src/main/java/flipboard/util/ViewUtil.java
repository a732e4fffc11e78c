package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** Helpers over views. */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** The activity the view shows in (its context, unwrapped), or null. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Themed or wrapped contexts hold the activity further down, so base contexts are followed
        // until one is an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Null when the chain ends without an activity, as with an application context.
        return null;
    }
}
