package flipboard.gui

import android.view.View

/** A page of the app's home, told when the user comes to it and leaves it. */
interface PageView {
    val view: View

    /**
     * navFrom tells where the user came from, and may be null.
     */
    fun onPageEntered(navFrom: String?)

    fun onPageExited()
}
