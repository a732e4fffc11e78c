/*
 * Shows a PIN entry screen whose button and Enter key both call submitPin. A valid PIN is saved in
 * preferences under last_used, the host activity is finished and launchActivityClass is started in
 * a new task. An invalid PIN shows an error toast. If the fragment is destroyed before a PIN is
 * saved, the manager is told that the PIN screen was closed.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import common.R;
import core.util.AndroidUtil;
import flipboard.activities.ActivityLogger;
import flipboard.activities.BaseFragment;
import flipboard.activities.LaunchActivity;
import flipboard.service.FlipboardManager;

public class PinFragment extends BaseFragment {
    private FLEditText pinInput;
    private boolean pinSaved;

    /**
     * Public and non-final, so other code can change which activity starts after a valid PIN.
     */
    public static Class<? extends Activity> launchActivityClass = LaunchActivity.class;

    public static Fragment newInstance() {
        return new PinFragment();
    }

    public void submitPin() {
        String pin = String.valueOf(pinInput.getText());
        ActivityLogger activity = getHostActivity();

        // Validation is left to FlipboardManager.isValidPin; a missing host activity also leads to
        // the error branch.
        if (activity != null && pin != null &&
                FlipboardManager.getInstance().isValidPin(pin)) {
            FlipboardManager.getInstance().getPrefs().edit().putString("last_used", pin).apply();
            Toaster.showSuccess(activity, "Nicely done");
            // This is set before finish so onDestroy does not report the screen as closed without a PIN.
            pinSaved = true;
            activity.finish();
            // FLAG_ACTIVITY_NEW_TASK starts the launch screen in a new task after this activity
            // has been finished.
            activity.startActivity(new Intent(activity, launchActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            AndroidUtil.hideKeyboard(activity);
        } else {
            Toaster.showError(activity, "That's not valid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pin_screen, container, false);
        pinInput = (FLEditText) v.findViewById(R.id.pin_input);
        View pinButton = v.findViewById(R.id.pin_button);
        pinButton.setOnClickListener(new PinButtonClickListener(this));
        pinInput.setOnKeyListener(new PinKeyListener(this));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window resizes for the keyboard and asks for it to be shown, so the PIN field can be
        // typed into at once without being covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any destruction that happens before a successful submitPin reports the screen as closed.
        if (!pinSaved) {
            FlipboardManager.getInstance().onPinScreenClosed();
        }
    }
}
