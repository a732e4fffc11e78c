package flipboard.gui.board

import io.reactivex.functions.Action

/** Stops the loading state of the action button and enables it again. */
class ResetButtonAction(val owner: SubmitRequestHandler) : Action {

    override fun run() {
        // Stops loading before re-enabling, so the button cannot be tapped while it still looks
        // busy.
        owner.owner.actionButton().stopLoading()
        owner.owner.actionButton().setEnabled(true)
    }
}
