/*
 * Shows a PinFragment as the screen's whole content.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.gui.PinFragment;

/**
 * The screen that asks for the PIN.
 */
public class PinActivity extends ActivityLogger {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // show two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, PinFragment.newInstance()).commit();
        }
    }
}
