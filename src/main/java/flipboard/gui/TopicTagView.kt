package flipboard.gui

import android.content.Context
import core.util.AndroidUtil
import flipboard.app.R

/** A topic's tag in the topic picker; shown picked when selected. */
class TopicTagView(context: Context) : FLTextView(context) {
    init {
        // The sides get 12dp of padding, and the top and bottom half of that, 6dp.
        val padding = AndroidUtil.dpToPx(context, 12f)
        setPadding(padding, padding / 2, padding, padding / 2)
        setBackgroundResource(R.drawable.topic_tag_background)
    }

    fun setTopicText(topic: String) {
        text = topic
    }
}
