package flipboard.gui.board

import android.view.MotionEvent
import android.view.View

/** Hands the item to the controller's touch helper when it is touched down. */
class TouchDownListener(val owner: SectionBoardController.SectionItemAdapter.SectionItemBinder) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The drag starts on touch down, with no long press.
            owner.holder.controller.touchHelper.startDrag(owner)
        }
        // Returns false so the event still reaches click and other handlers.
        return false
    }
}
