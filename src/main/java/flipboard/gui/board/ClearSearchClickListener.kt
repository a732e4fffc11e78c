package flipboard.gui.board

import android.view.View
import core.util.AndroidUtil

/** Clears the search field and resets the topic picker. */
class ClearSearchClickListener(val owner: TopicSearchController) : View.OnClickListener {

    override fun onClick(view: View) {
        // Clearing the text may itself trigger the search function. The explicit reset below still
        // shows the default topics.
        owner.searchField.setText("")
        owner.setSearchActive(false)
        owner.topicPicker.showDefaultTopics()
        // Moving focus off the search field before hiding the keyboard.
        owner.contentView.requestFocus()
        AndroidUtil.hideKeyboard(owner.activity)
    }
}
