/*
 * Submits the PIN of its PinFragment when the bound button is tapped.
 */
package flipboard.gui;

import android.view.View;

class PinButtonClickListener implements View.OnClickListener {
    final PinFragment pinFragment;

    PinButtonClickListener(PinFragment pinFragment) {
        this.pinFragment = pinFragment;
    }

    @Override
    public void onClick(View v) {
        pinFragment.submitPin();
    }
}
