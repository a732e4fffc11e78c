package flipboard.gui.board

import flipboard.gui.IconButton
import io.reactivex.Observable

/** Sends a request from a screen's action button: the button shows that it is busy until the request ends. */
class SubmitRequestHandler(val owner: Owner) {

    /** A screen whose action button submits requests. */
    interface Owner {
        fun actionButton(): IconButton
    }

    fun <T> submit(request: Observable<T>, loadingText: String): Observable<T> {
        owner.actionButton().isEnabled = false
        owner.actionButton().setLoadingText(loadingText)
        // The button is disabled now, at submit; ResetButtonAction runs once the subscribed
        // request completes, fails or is disposed.
        return request.doFinally(ResetButtonAction(this))
    }
}
