package flipboard.gui.board

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.jakewharton.rxbinding2.widget.RxTextView
import core.util.rx.ObserverAdapter
import flipboard.app.R
import flipboard.util.bindTo

/** Each text of the search field searches the topics for the picker, replacing the older search. */
class TopicSearchController(val activity: Activity, val contentView: View) {
    val searchField: EditText = contentView.findViewById(R.id.boards_search_field)
    val topicPicker: TopicPickerCloud = contentView.findViewById(R.id.boards_topic_picker)
    private val clearButton: View = contentView.findViewById(R.id.boards_search_clear)

    init {
        clearButton.setOnClickListener(ClearSearchClickListener(this))
        // The clear button follows every text, the empty one too, before the search; switchMap
        // drops a running search when newer text comes, so older results never replace newer ones.
        RxTextView.textChanges(searchField).bindTo(contentView)
                .doOnNext { setSearchActive(it.isNotEmpty()) }
                .switchMap(TopicSearchFunction(this))
                .subscribe(ObserverAdapter())
    }

    /** Shows the clear button while there is a search. */
    fun setSearchActive(active: Boolean) {
        clearButton.visibility = if (active) View.VISIBLE else View.GONE
    }
}
