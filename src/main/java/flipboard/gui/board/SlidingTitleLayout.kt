/*
 * Keeps a scrolling row of text tabs, one per ViewPager page, in step with the pager. setViewPager
 * builds the tabs and registers pageListener, whose page changes go to markSelected, which
 * highlights one tab and scrolls to it. A tab's index in titleContainer equals its page index.
 */
package flipboard.gui.board

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import core.res.R
import flipboard.model.Image

/**
 * A strip of page titles over a [ViewPager]: one tab per page, the current page's tab marked and
 * scrolled into view; clicking a tab selects its page ([TabClickListener]).
 */
class SlidingTitleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    /** What the strip shows for each page. */
    interface Adapter {
        val count: Int
        fun getTitle(item: Int): String
        fun getImage(item: Int): Image?
        fun isBadged(item: Int): Boolean
        fun isSelectable(item: Int): Boolean
    }

    /**
     * The scroll view's single child, holding the tabs in page order.
     */
    private val titleContainer = LinearLayout(context)
    private lateinit var viewPager: ViewPager
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = markSelected(position)
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(titleContainer)
    }

    /** Shows a tab for each of [adapter]'s pages and follows [pager]. */
    fun setViewPager(pager: ViewPager, adapter: Adapter) {
        // Detaches from a previous pager so its page changes stop moving this strip; the check is
        // needed because reading an unset lateinit property throws.
        if (::viewPager.isInitialized) viewPager.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager.addOnPageChangeListener(pageListener)
        titleContainer.removeAllViews()
        val tabClickListener = TabClickListener(this)
        // 12dp in pixels, truncated: at density 1.5 it is 18.
        val padding = (12 * resources.displayMetrics.density).toInt()
        for (i in 0 until adapter.count) {
            titleContainer.addView(TextView(context).apply {
                text = adapter.getTitle(i)
                // A disabled tab does not fire its click listener.
                isEnabled = adapter.isSelectable(i)
                setPadding(padding, padding, padding, padding)
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (adapter.isBadged(i)) R.drawable.sliding_title_badge else 0, 0)
                setOnClickListener(tabClickListener)
            })
        }
        markSelected(pager.currentItem)
    }

    private fun markSelected(position: Int) {
        for (i in 0 until titleContainer.childCount) {
            val tab = titleContainer.getChildAt(i)
            tab.isSelected = i == position
            tab.alpha = if (i == position) 1f else 0.5f
        }
        // getChildAt gives null for a position with no tab, for example page 0 of an empty
        // adapter, and then nothing scrolls.
        titleContainer.getChildAt(position)?.let { smoothScrollTo(it.left, 0) }
    }

    companion object {
        @JvmStatic fun getTitleContainer(layout: SlidingTitleLayout): ViewGroup = layout.titleContainer
        /**
         * Throws until setViewPager has run, since viewPager is lateinit.
         */
        @JvmStatic fun getViewPager(layout: SlidingTitleLayout): ViewPager = layout.viewPager
    }
}
