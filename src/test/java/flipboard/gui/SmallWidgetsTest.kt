/*
 * Tests small standalone widgets on a bare AppCompatActivity: the overflow menu, the exclusive
 * touch listener chain, the quint ease-out curve, the sliding title strip, the bottom sheet
 * callback for an icon button and the report-issue email field. Each test builds its own views;
 * JUnit makes a new instance per test, so even the activity is not shared.
 */
package flipboard.gui

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.flipboard.bottomsheet.BottomSheetLayout
import core.res.R
import flipboard.gui.board.IconBottomSheetCallback
import flipboard.gui.board.SlidingTitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmallWidgetsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun menuItemRunsUnlessDisabled() {
        val anchor = View(activity)
        activity.setContentView(anchor)
        val ran = mutableListOf<String>()
        val menu = OverflowMenu(activity, anchor)
        menu.addItemWithTitle("Share") { ran += "share" }
        // An item added with false is disabled, so clicking it must not run its action.
        menu.addItem(R.string.app_name, false) { ran += "disabled" }
        menu.show()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        list.performItemClick(null, 0, 0)
        list.performItemClick(null, 1, 1)
        assertEquals(listOf("share"), ran)
    }

    @Test
    fun firstConsumingListenerOwnsTheGesture() {
        val seen = mutableListOf<String>()
        // The first listener returns the negation of add, that is false, so it only watches;
        // actions are 0 for down, 2 for move and 3 for cancel.
        val chain = ExclusiveTouchListener(
                View.OnTouchListener { _, e -> !seen.add("a${e.action}") },
                View.OnTouchListener { _, e -> seen.add("b${e.action}") },
                View.OnTouchListener { _, e -> seen.add("c${e.action}") })
        val view = View(activity)
        assertTrue(chain.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
        assertTrue(chain.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 0f, 0)))
        // On down, a watches and b consumes, so b owns the gesture; on move, a and c receive
        // cancel (a3, c3) and b alone gets the move (b2).
        assertEquals(listOf("a0", "b0", "a3", "c3", "b2"), seen)
    }

    @Test
    fun quintEasesOut() {
        // Matches 1 - (1 - 0.5)^5 = 1 - 1/32 = 0.96875, which is exact in float, hence the zero
        // tolerance.
        assertEquals(0.96875f, QuintEaseOutInterpolator.getInterpolation(0.5f), 0f)
    }

    @Test
    fun tabClickSelectsItsPage() {
        val pager = ViewPager(activity)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, o: Any) = view === o
        }
        val strip = SlidingTitleLayout(activity)
        strip.setViewPager(pager, object : SlidingTitleLayout.Adapter {
            override val count = 3
            override fun getTitle(item: Int) = "Page $item"
            override fun getImage(item: Int) = null
            override fun isBadged(item: Int) = false
            override fun isSelectable(item: Int) = true
        })
        val tabs = SlidingTitleLayout.getTitleContainer(strip)
        // Clicking the third tab moves the pager to page 2 and marks that tab selected.
        tabs.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        assertTrue(tabs.getChildAt(2).isSelected)
    }

    @Test
    fun sheetCallbackKeepsButtonAboveTheSheet() {
        val button = IconButton(activity)
        button.layout(0, 0, 100, 40)
        val sheetLayout = BottomSheetLayout(activity)
        sheetLayout.layout(0, 0, 100, 1200)
        IconBottomSheetCallback(button).transformView(500f, 800f, 300f, sheetLayout, null)
        // For a 40 px button in a 1200 px sheet layout, these arguments are expected to place the
        // button at y 660.
        assertEquals(660f, button.y, 0f)
    }

    @Test
    fun emailMarkedUnknownFoundOrOffered() {
        val view = ReportIssueView(activity)
        activity.setContentView(view)
        view.emailView.setText("nobody@example.com")
        // An unknown address shows the vote-down icon and turns the text red.
        assertEquals(R.drawable.actionsheet_votedown, shadowOf(view.userStatusView.drawable).createdFromResId)
        assertEquals(activity.resources.getColor(R.color.red), view.emailView.currentTextColor)

        view.emailView.setText("omar.haddad@example.com")
        // A known address switches the icon to the VIP account one.
        assertEquals(R.drawable.vip_account, shadowOf(view.userStatusView.drawable).createdFromResId)

        view.emailView.setText("anna")
        // A partial name lists the matching addresses in adapter order and opens the dropdown.
        assertEquals(listOf("anna.berg@example.com", "anna.lind@example.com"),
                (0 until view.emailView.adapter.count).map { view.emailView.adapter.getItem(it) })
        assertTrue(view.emailView.isPopupShowing)
    }
}
