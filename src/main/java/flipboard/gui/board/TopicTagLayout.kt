/*
 * Lays out a fixed set of topic tag views in one row, each inset by a 4dp gap, with the row as
 * tall as the tallest tag plus its gaps.
 */
package flipboard.gui.board

import android.content.Context
import android.view.ViewGroup
import core.util.AndroidUtil
import flipboard.gui.TopicTagView
import flipboard.gui.ViewGroupBase

/** A row of up to [maxTopicsPerRow] topic tags, left to right; tags not in use are gone. */
open class TopicTagLayout(context: Context, maxTopicsPerRow: Int) : ViewGroupBase(context) {
    private val gap = AndroidUtil.dpToPx(context, 4f)
    /**
     * Exactly maxTopicsPerRow views are made up front; TopicTag hides the ones it does not fill.
     */
    val topicTagViews: List<TopicTagView> = List(maxTopicsPerRow) {
        TopicTagView(context).also { addView(it, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(gap, gap, gap, gap) }) }
    }

    /** What the tags of one row may take together. */
    val totalAvailableWidthForTopicTagViews: Int
        get() = resources.displayMetrics.widthPixels - paddingLeft - paddingRight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (tag in topicTagViews) {
            // Width unspecified, so each tag takes its natural width.
            measureChild(tag, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
            // Hidden tags are measured too; at density 2 the gap is 8px, so a 40px tag gives a
            // 56px row before padding.
            height = maxOf(height, tag.measuredHeight + 2 * gap)
        }
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        for (tag in topicTagViews) {
            tag.layout(x + gap, paddingTop + gap, x + gap + tag.measuredWidth, paddingTop + gap + tag.measuredHeight)
            x += measuredWidthOf(tag)
        }
    }
}
