package flipboard.activities;

import android.support.v4.app.Fragment;

/**
 * The app's base fragment: shown in one of the app's activities.
 */
public class BaseFragment extends Fragment {

    /** The app activity showing this fragment, or null while it is shown in none. */
    public ActivityLogger getHostActivity() {
        // This throws ClassCastException if the host is not an ActivityLogger.
        return (ActivityLogger) getActivity();
    }
}
