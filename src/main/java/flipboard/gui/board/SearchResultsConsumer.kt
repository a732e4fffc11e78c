/*
 * Turns a section search response into topic entries of feed type topic and hands them to the
 * topic picker through the content view's message queue.
 */
package flipboard.gui.board

import flipboard.model.TopicInfo
import flipboard.model.flapresponse.SectionSearchResponse
import io.reactivex.functions.Consumer

/** Converts the search results into [TopicInfo] instances and posts them to the topic picker. */
class SearchResultsConsumer(val owner: TopicSearchFunction) : Consumer<SectionSearchResponse> {

    override fun accept(response: SectionSearchResponse) {
        val list = response.searchResultItems
        val topics = ArrayList<TopicInfo>(list.size)
        for (item in list) {
            val topic = TopicInfo()
            topic.feedType = "topic"
            // The cast throws if an item's remoteid is not a String, which stops the whole batch.
            topic.remoteid = item.remoteid as String
            topic.title = item.title
            topics.add(topic)
        }
        // Posting defers the picker update to the view's queue instead of running it inside the
        // stream callback.
        owner.owner.contentView.post(TopicsPostRunnable(this, topics))
    }
}
