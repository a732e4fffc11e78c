package flipboard.gui

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

/**
 * A button that can show that its action is under way: while it shows a loading text it takes no taps.
 */
class IconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    private var textBeforeLoading: CharSequence? = null

    /** Shows the loading text, or with null the text from before. */
    fun setLoadingText(loadingText: String?) {
        if (loadingText != null) {
            // The old text is saved only when entering loading, so a second loading text in a row
            // cannot become the text restored afterwards.
            if (isClickable) textBeforeLoading = text
            text = loadingText
            isClickable = false
        } else if (!isClickable) {
            text = textBeforeLoading
            isClickable = true
        }
    }

    fun stopLoading() = setLoadingText(null)
}
