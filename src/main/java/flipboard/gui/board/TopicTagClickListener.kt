/*
 * Handles taps on a topic tag in the picker cloud. The view's tag holds the TopicInfo, whose
 * selection is toggled in the picker list and copied onto the topic and the view.
 */
package flipboard.gui.board

import android.view.View
import flipboard.model.TopicInfo

/** Toggles the selection of the clicked topic and notifies the listener. */
class TopicTagClickListener constructor(private val owner: TopicPickerCloud.TopicTag) : View.OnClickListener {

    override fun onClick(v: View) {
        val topicPickerList = owner.cloud.topicPickerList
        // With no picker list attached the tap is ignored.
        if (topicPickerList != null) {
            val topic = v.tag as TopicInfo
            val isSelected = topicPickerList.toggleSelection(topic)
            topic.isSelected = isSelected
            val topicChangedListener = owner.cloud.onSelectedTopicsChangedListener
            topicChangedListener?.onSelectedTopicsChanged(topicPickerList.getSelectedTopics(), topic, isSelected)
            v.isSelected = topic.isSelected
        }
    }
}
