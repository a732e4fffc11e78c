/*
 * Routes each touch gesture to the first listener that accepts it. Events are offered in array
 * order until one listener returns true. That listener becomes active, the others receive
 * ACTION_CANCEL, and later events of the gesture go only to it.
 */
package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A chain of OnTouchListener's that will consume events until an ACTION_DOWN.
 */
public class ExclusiveTouchListener implements View.OnTouchListener {

    private View.OnTouchListener[] listeners;
    private View.OnTouchListener activeListener;

    public ExclusiveTouchListener(View.OnTouchListener... listeners) {
        this.listeners = listeners;
    }

    private void cancelOtherListeners(View v, MotionEvent event) {
        // The cancel event is a copy of the claiming event with its action changed, and it is
        // recycled once every other listener has seen it.
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);

        for (View.OnTouchListener listener: listeners) {
            if (listener != activeListener) {
                listener.onTouch(v, cancelEvent);
            }
        }
        cancelEvent.recycle();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new gesture clears the previous owner, so every listener gets a fresh chance to claim
        // it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activeListener = null;
        }
        if (activeListener == null) {
            for (View.OnTouchListener listener: listeners) {
                if (listener.onTouch(v, event)) {
                    activeListener = listener;
                    cancelOtherListeners(v, event);
                    break;
                }
            }
        } else {
            // The active listener's return value is ignored; the chain keeps consuming events
            // until the next ACTION_DOWN.
            activeListener.onTouch(v, event);
        }

        // True only once some listener has claimed the gesture; until then each event returns
        // false and is offered to all listeners again.
        return activeListener != null;
    }

}
