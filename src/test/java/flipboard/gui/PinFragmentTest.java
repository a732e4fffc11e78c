/*
 * Checks that the PIN screen refuses a PIN given through the button or the Enter key without
 * saving anything or leaving, and that closing it without a PIN logs an exit event of type pin to
 * the Flap server.
 */
package flipboard.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import flipboard.activities.PinActivity;
import flipboard.app.R;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;

@RunWith(RobolectricTestRunner.class)
public class PinFragmentTest {

    @Test
    public void aPinFromTheButtonOrEnterIsRefusedAndNothingSaved() {
        PinActivity screen = Robolectric.buildActivity(PinActivity.class).setup().get();
        TextView input = screen.findViewById(R.id.pin_input);
        input.setText("1234");
        screen.findViewById(R.id.pin_button).performClick();
        assertEquals("That's not valid", ShadowToast.getTextOfLatestToast());

        input.setText("0000");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)); // one press, one try
        // Two toasts in all: one from the button and one from the single Enter press.
        assertEquals(2, ShadowToast.shownToastCount());
        // No last_used preference is written, the screen stays open and nothing else starts, so a
        // refused PIN changes nothing.
        assertFalse(FlipboardManager.getInstance().getPrefs().contains("last_used"));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingWithoutAPinTellsTheManager() {
        ActivityController<PinActivity> screen = Robolectric.buildActivity(PinActivity.class).setup();
        // Taking the screen through pause, stop and destroy with no PIN entered is what produces
        // the exit event.
        screen.pause().stop().destroy();
        List<UsageEvent> events = ((FlapServer) FlipboardManager.getInstance().getFlap()).getUsageEvents();
        UsageEvent last = events.get(events.size() - 1);
        assertEquals(UsageEvent.EventAction.exit, last.eventAction);
        assertEquals("pin", last.data.get("type"));
    }
}
