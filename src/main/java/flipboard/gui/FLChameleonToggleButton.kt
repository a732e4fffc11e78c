package flipboard.gui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ToggleButton
import core.util.AndroidUtil

/** A toggle whose text and border take one colour each when off and another when on. */
class FLChameleonToggleButton(context: Context, attrs: AttributeSet?) : ToggleButton(context, attrs) {
    fun setColors(offText: Int, onText: Int, offBorder: Int, onBorder: Int) {
        setTextColor(byState(offText, onText))
        // A 1dp border whose colour follows the checked state.
        background = GradientDrawable().apply { setStroke(AndroidUtil.dpToPx(context, 1f), byState(offBorder, onBorder)) }
    }

    /**
     * The first matching state set wins. The empty set matches any state, so it must come last:
     * checked takes on, everything else takes off.
     */
    private fun byState(off: Int, on: Int) = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(on, off))
}
