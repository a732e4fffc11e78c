package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * The app's text field: shows helper text and the errors of its validators under the text.
 */
open class FLEditText : MaterialEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Whether the text may be submitted: it passes every validator. */
    open val valid: Boolean
        get() = validate()
}
