/*
 * Builds a magazine picker view: a field for a new magazine's title, then a list filled in two
 * loads. The user's magazines come first, from the user info. After that the communities are
 * loaded and handed to CommunityListHandler, together with the section id and the shared item
 * list. The list's labels mirror items, so whatever changes items must call markAsUpdated and
 * notify the adapter.
 */
package flipboard.gui

import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import common.toolbox.rx.ViewLifecycle
import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.service.FlipboardManager
import flipboard.util.Logger
import flipboard.model.Magazine as MagazineModel

/** The magazine picker: a new magazine's title, the user's magazines, then the groups but the section's. */
class CommunityFragment(val activity: ActivityLogger, sectionId: String?, listener: MagazineSelectedListener) {
    val view: View = LayoutInflater.from(activity).inflate(R.layout.community_picker, null)
    private val items = mutableListOf<Any>()
    private val labels = mutableListOf<String?>()
    val adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, labels)

    init {
        val list = view.findViewById<ListView>(R.id.community_list)
        list.adapter = adapter
        // Only magazine rows react to a tap; header rows do nothing.
        list.setOnItemClickListener { _, _, position, _ -> (items[position] as? Row.Magazine)?.let { listener.onMagazineSelected(it.magazine) } }
        val title = view.findViewById<EditText>(R.id.community_new_title)
        view.findViewById<View>(R.id.community_create).setOnClickListener {
            // A blank title does nothing; otherwise a new public magazine, marked as a dummy, is
            // passed on with the trimmed title.
            if (title.text.isNotBlank()) listener.onMagazineSelected(MagazineModel().apply {
                this.title = title.text.toString().trim()
                isDummyMagazine = true
                magazineVisibility = "public"
            })
        }
        val flap = FlipboardManager.getInstance().flap
        // Bound to the view's lifecycle. The communities load starts only after the user info
        // arrives, and an error from either load is logged.
        flap.userInfo.subscribeOnIo().observeOnMain().compose(ViewLifecycle.bind(view)).flatMap { info ->
            info.magazines.orEmpty().mapTo(items) { Row.Magazine(it) }
            // items and labels must keep the same length and order, since a tap reads items at the
            // tapped position.
            markAsUpdated(items)
            adapter.notifyDataSetChanged()
            flap.communities.subscribeOnIo().observeOnMain()
        }.subscribe(CommunityListHandler(this, sectionId.orEmpty(), items)) { Logger.main.logException(it) }
    }

    /** The adapter shows the rows as they are now. */
    fun markAsUpdated(rows: List<Any>) {
        labels.clear()
        // Every row must be a Row, or the cast throws.
        rows.mapTo(labels) { (it as Row).label }
    }

    sealed class Row(val label: String?) {
        class Header(title: String) : Row(title)
        class Magazine(val magazine: MagazineModel) : Row(magazine.title)
    }
}
