package flipboard.gui.board

import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.gui.Toaster
import flipboard.io.UserDataCache
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.User
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.Observable
import java.util.Collections

/**
 * Lists the user's home (favorite) sections in a sheet for editing: each row is removed from home,
 * deleted, personalized or dragged to a new place. The server keeps the sections and their order;
 * closing the sheet finishes the activity.
 */
class SectionBoardController(val activity: ActivityLogger) {
    /**
     * Logged as the type of the exit event when the sheet closes.
     */
    val logTypeString = "favorites"
    /** Whether the user tapped an action button before closing the sheet. */
    var actionButtonTapped = false
    /**
     * Replaced whole by setFavorites on each server answer; a drag swaps it in place until the
     * drop sends the order.
     */
    private var favorites = mutableListOf<Section>()
    private val adapter = SectionItemAdapter()
    val touchHelper = ItemTouchHelper(OrderCallback())
    val sheet = BottomSheetDialog(activity)
    /** Which sections the user may delete follows the user's magazines. */
    private val magazineChanges = FlipboardManager.instance.user.messageBus.eventsFor(User.Message.MAGAZINES_CHANGED)
            .subscribe { adapter.notifyDataSetChanged() }

    init {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        touchHelper.attachToRecyclerView(list)
        sheet.setContentView(list)
        // Closing logs exit with success 1 only if an action button was tapped, then ends the bus
        // subscription and the activity.
        sheet.setOnDismissListener {
            UsageEvent.create(UsageEvent.EventAction.exit, UsageEvent.EventCategory.section)
                    .set(UsageEvent.CommonEventData.type, logTypeString)
                    .set(UsageEvent.CommonEventData.success, if (actionButtonTapped) 1 else 0)
                    .submit()
            // Without this the user's message bus would keep notifying the adapter after the sheet
            // is gone.
            magazineChanges.dispose()
            activity.finish()
        }
    }

    fun show() {
        sheet.show()
        FlipboardManager.instance.user.sync()
        update(FlipboardManager.instance.flap.fetchFollowing())
    }

    /** Shows the user's home sections as the server answers them; a failure is shown and the list stays. */
    private fun update(request: Observable<List<Section>>) {
        request.subscribeOnIo().observeOnMain().subscribe({
            // The cache takes the same list before the rows show it, so both hold the server's
            // answer.
            UserDataCache.setFollowing(it)
            setFavorites(this, it)
        }, { Toaster.showError(activity, it.message) })
    }

    /** Only the user's own magazines can be deleted; other sections can only leave home. */
    private fun canRemove(section: Section) = FlipboardManager.instance.user.magazines.any { it.remoteid == section.sectionId }

    inner class SectionItemAdapter : RecyclerView.Adapter<SectionItemAdapter.SectionItemBinder>() {
        val controller: SectionBoardController get() = this@SectionBoardController

        override fun getItemCount() = favorites.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                SectionItemBinder(LayoutInflater.from(parent.context).inflate(R.layout.section_board_item, parent, false))

        override fun onBindViewHolder(binder: SectionItemBinder, position: Int) = binder.bind(favorites[position])

        inner class SectionItemBinder(view: View) : RecyclerView.ViewHolder(view) {
            val holder: SectionItemAdapter get() = this@SectionItemAdapter
            private val title: TextView = view.findViewById(R.id.section_board_item_title)
            private val action: Button = view.findViewById(R.id.section_board_item_action)

            fun bind(section: Section) {
                title.text = section.title
                val canRemove = canRemove(section)
                // The label and the click listener both follow canRemove, so a row's button and
                // its action agree.
                action.setText(if (canRemove) R.string.section_board_more else R.string.action_sheet_remove_from_home)
                action.setOnClickListener(SectionActionClickListener(this, canRemove, section))
                itemView.findViewById<View>(R.id.section_board_item_personalize).setOnClickListener(SectionPersonalizeClickListener(this, section))
                itemView.findViewById<View>(R.id.section_board_item_handle).setOnTouchListener(TouchDownListener(this))
            }

            // The server answers the unfollow with the sections still followed, shown and cached
            // like a fetch.
            fun removeFromHome(section: Section) = update(FlipboardManager.instance.flap.unfollow(section.getUnfollowInfo()))
        }
    }

    /** Rows move up and down while dragged; the order is stored when the row is dropped. */
    private inner class OrderCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        /**
         * Off, so a long press on a row does not start a drag.
         */
        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            // The list swaps with the rows, so the order sent on drop is the order the user sees.
            Collections.swap(favorites, from.adapterPosition, to.adapterPosition)
            adapter.notifyItemMoved(from.adapterPosition, to.adapterPosition)
            return true
        }

        /** Never called: no swipe directions are given. */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        /**
         * Runs whenever the user lets go of a row, even one that never moved, so every drop sends
         * the whole order.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // E.g. [A, B, C] with C dragged to the top sends ids [C, A, B]; the answer then
            // replaces the list.
            update(FlipboardManager.instance.flap.setFollowingOrder(favorites.map { it.sectionId }))
        }
    }

    companion object {
        /**
         * A copy, so drags can swap it in place without changing the caller's list; all rows are
         * rebound.
         */
        fun setFavorites(controller: SectionBoardController, favorites: List<Section>) {
            controller.favorites = favorites.toMutableList()
            controller.adapter.notifyDataSetChanged()
        }
    }
}
