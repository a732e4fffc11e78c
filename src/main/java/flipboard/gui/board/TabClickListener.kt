/*
 * Finds the clicked title view's index among the title container's children and moves the view
 * pager to that page.
 */
package flipboard.gui.board

import android.view.View

/** Selects the page whose title was clicked. */
internal class TabClickListener(private val slidingTitleLayout: SlidingTitleLayout) : View.OnClickListener {

    override fun onClick(view: View) {
        val tabs = SlidingTitleLayout.getTitleContainer(slidingTitleLayout)
        for (j in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(j)
            if (view === tab) {
                // The page is set only when it differs, so tapping the selected tab does nothing,
                // as does a view not in the container.
                if (SlidingTitleLayout.getViewPager(slidingTitleLayout).currentItem != j) {
                    SlidingTitleLayout.getViewPager(slidingTitleLayout).currentItem = j
                }
                break
            }
        }
    }

}
