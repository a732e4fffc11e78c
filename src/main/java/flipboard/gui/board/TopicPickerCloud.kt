/*
 * Fills a vertical column with rows built by TopicCloudBuilder, and each show call rebuilds every
 * child from scratch. Topic rows become TopicTag rows whose tag views carry their TopicInfo and
 * read their selected state from topicPickerList, which keeps the picks across rebuilds.
 */
package flipboard.gui.board

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.experiments.TopicExperiment
import flipboard.app.R
import flipboard.model.TopicInfo

/** The default topics of the topic experiment, or found ones, in rows of tags; tapping tags picks topics. */
class TopicPickerCloud(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var topicPickerList: TopicPickerList? = TopicPickerList()
    var onSelectedTopicsChangedListener: OnSelectedTopicsChangedListener? = null
    /**
     * Read once, so each TopicTag made by this cloud has the same number of tag views.
     */
    private val maxTopicsPerRow = TopicExperiment.getMaxTopicsPerRow()

    init {
        orientation = VERTICAL
    }

    fun showDefaultTopics() = show {
        val groups = TopicExperiment.topicGroups
        // Ungrouped, the topics of all groups are flattened and deduplicated, so a topic in two
        // groups shows once.
        if (TopicExperiment.getUseGroupedTopics()) addTopicGroups(groups) else addTopics(groups.flatMap { it.topics }.distinct())
    }

    fun showSearchResults(topics: List<TopicInfo>) = show { addTopics(topics) }

    fun showSearchPrompt() = show { state = TopicCloudBuilder.ViewState.HIDE_ALL }

    private fun show(build: TopicCloudBuilder.() -> Unit) {
        val builder = TopicCloudBuilder(context, maxTopicsPerRow).apply(build)
        removeAllViews()
        if (builder.state == TopicCloudBuilder.ViewState.HIDE_ALL) {
            addView(TextView(context).apply { setText(R.string.topic_search_prompt) })
        }
        for (row in builder.existingItems) {
            addView(when (row) {
                is TopicCloudBuilder.TopicRow.TopicRowGroup -> TopicTag(this, row)
                is TopicCloudBuilder.TopicRow.TitleRow -> TextView(context).apply { text = row.title }
                is TopicCloudBuilder.TopicRow.LoadingRow -> ProgressBar(context)
            })
        }
    }

    class TopicTag(val cloud: TopicPickerCloud, row: TopicCloudBuilder.TopicRow.TopicRowGroup) : TopicTagLayout(cloud.context, cloud.maxTopicsPerRow) {
        init {
            // Walks the row's tag views, not its topics: views past the last topic are hidden with
            // no tag, and topics past the last view get no view.
            topicTagViews.forEachIndexed { index, view ->
                val topic = row.topics.getOrNull(index)
                view.visibility = if (topic == null) GONE else VISIBLE
                view.tag = topic
                // A null topicPickerList or an empty slot leaves the view unselected.
                view.isSelected = cloud.topicPickerList?.getSelectedTopics().orEmpty().contains(topic)
                view.setTopicText(topic?.title ?: "")
                view.setOnClickListener(TopicTagClickListener(this))
            }
        }
    }

    class TopicPickerList {
        /**
         * Insertion order is kept, so getSelectedTopics lists topics in the order they were
         * picked.
         */
        private val selected = LinkedHashSet<TopicInfo>()

        /** True when the topic is picked now. */
        fun toggleSelection(topic: TopicInfo): Boolean = if (selected.remove(topic)) false else selected.add(topic)

        /**
         * Returns a copy; later toggles do not change it.
         */
        fun getSelectedTopics(): List<TopicInfo> = selected.toList()
    }

    interface OnSelectedTopicsChangedListener {
        fun onSelectedTopicsChanged(selectedTopics: List<TopicInfo>, topic: TopicInfo, isSelected: Boolean)
    }
}
