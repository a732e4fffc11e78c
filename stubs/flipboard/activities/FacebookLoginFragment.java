/* Stand-in for the Facebook SDK's sign-in fragment, a sign-in of others: it says it isn't available and closes the screen. */
package flipboard.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import flipboard.app.R;

public class FacebookLoginFragment extends Fragment {

    public enum FragmentAction { ADD_TO_EXISTING_ACCOUNT }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityLogger) getActivity()).getToastManager().showMessage(getString(R.string.sso_unavailable));
        getActivity().finish();
    }
}
