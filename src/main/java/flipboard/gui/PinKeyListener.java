/*
 * Submits the PIN when Enter is pressed in the PIN field.
 */
package flipboard.gui;

import android.view.KeyEvent;
import android.view.View;

class PinKeyListener implements View.OnKeyListener {
    final PinFragment pinFragment;

    PinKeyListener(PinFragment pinFragment) {
        this.pinFragment = pinFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is consumed, so submitPin runs once per press. The matching
        // key-up and all other keys return false and reach the edit text.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    pinFragment.submitPin();
                    return true;
            }
        }
        return false;
    }
}
