package flipboard.gui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ToggleButton
import core.util.AndroidUtil

/** A toggle whose text and border take one pair of colours when off and another when on. */
class FLChameleonToggleButton(context: Context, attrs: AttributeSet?) : ToggleButton(context, attrs) {
    private var colors: IntArray? = null

    fun setColors(offText: Int, onText: Int, offBorder: Int, onBorder: Int) {
        colors = intArrayOf(offText, onText, offBorder, onBorder)
        refresh()
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        refresh()
    }

    private fun refresh() {
        val colors = colors ?: return
        val on = if (isChecked) 1 else 0
        setTextColor(colors[on])
        background = GradientDrawable().apply { setStroke(AndroidUtil.dpToPx(context, 1f), colors[2 + on]) }
    }
}
