/*
 * Packs topics into rows for a topic list and uses a TopicTagLayout only to measure how wide each
 * tag would render. addTopics and addTopicGroups add to one shared items list. Each calls buildRow
 * until its working copy of the input is empty, and each group also gets a title row first.
 * existingItems picks what to show from state: the built rows, a single loading row, or nothing.
 */
package flipboard.gui.board

import android.content.Context
import android.view.View
import flipboard.gui.ViewGroupBase
import flipboard.model.TopicInfo
import flipboard.model.flapresponse.TopicGroup

/** Represents all of the items in the topic adapter. */
class TopicCloudBuilder(context: Context, private val maxTopicsPerRow: Int) {

    enum class ViewState {
        TOPICS_LIST,
        LOADING,
        HIDE_ALL
    }

    private val topicCloudLayout = TopicTagLayout(context, maxTopicsPerRow)
    /**
     * One tag view is reused for every measurement, so topicTagViews must hold at least one view.
     */
    private val measureTag = topicCloudLayout.topicTagViews[0]
    private val loadingItems = listOf<TopicRow>(TopicRow.LoadingRow())
    private val items = ArrayList<TopicRow>()
    /**
     * Changing state never clears items, so returning to TOPICS_LIST shows the rows built earlier.
     */
    var state = ViewState.TOPICS_LIST

    val existingItems: List<TopicRow>
        get() = when (state) {
            ViewState.LOADING -> loadingItems
            ViewState.HIDE_ALL -> listOf()
            else -> items
        }

    /**
     * The loop ends because each buildRow call removes the leading topic, into the row or as too
     * wide, provided maxTopicsPerRow is positive.
     */
    fun addTopics(topics: List<TopicInfo>) {
        val mutableTopics = topics.toMutableList()
        while (mutableTopics.isNotEmpty()) {
            items.add(buildRow(mutableTopics))
        }
    }

    /** Adds all of the topics in a set of [topicGroups]. */
    fun addTopicGroups(topicGroups: List<TopicGroup>) {
        for (group in topicGroups) {
            // A group with no title or no topics adds nothing, not even a title row.
            val title = group.title ?: continue
            if (group.topics.isEmpty()) {
                continue
            }
            items.add(TopicRow.TitleRow(title))
            val subsections = group.topics.toMutableList()
            while (subsections.isNotEmpty()) {
                items.add(buildRow(subsections))
            }
        }
    }

    /** Builds a row from the leading topics that fit and removes the handled topics from [topics]. */
    private fun buildRow(topics: MutableList<TopicInfo>): TopicRow.TopicRowGroup {
        val rowGroup = TopicRow.TopicRowGroup(maxTopicsPerRow)
        val toRemove = ArrayList<TopicInfo>()
        for (topic in topics) {
            if (rowGroup.topics.size >= maxTopicsPerRow) {
                break
            }
            measureTag.setTopicText(topic.title)
            measureTag.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val tagWidth = ViewGroupBase.measuredWidthOf(measureTag)
            if (tagWidth > topicCloudLayout.totalAvailableWidthForTopicTagViews) {
                // A single tag wider than the available space is dropped.
                toRemove.add(topic)
                continue
            }
            val width = rowGroup.width + tagWidth
            // Example with 300 available and tags of 120, 150 and 80: 120 and 150 fit (width 270),
            // 80 would make 350, so the row stops and 80 begins the next one.
            if (width > topicCloudLayout.totalAvailableWidthForTopicTagViews) {
                break
            }
            toRemove.add(topic)
            rowGroup.topics.add(topic)
            rowGroup.width = width
        }
        // A topic that stopped the row is not in toRemove, so it stays first for the next call.
        topics.removeAll(toRemove)
        return rowGroup
    }

    /** An item in the topics list. */
    sealed class TopicRow private constructor(val type: Int) {

        class TopicRowGroup(maxTopics: Int) : TopicRow(0) {
            var width = 0
            val topics: MutableList<TopicInfo> = ArrayList(maxTopics)
        }

        class LoadingRow : TopicRow(1)

        class TitleRow(val title: String) : TopicRow(2)

        companion object
    }
}
