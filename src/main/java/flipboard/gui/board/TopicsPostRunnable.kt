package flipboard.gui.board

import flipboard.model.TopicInfo

/** Passes the converted search results to the topic picker. */
class TopicsPostRunnable(val holder: SearchResultsConsumer, val topics: List<TopicInfo>) : Runnable {

    override fun run() {
        // Runs on the content view's thread after the post from the search consumer.
        holder.owner.owner.topicPicker.showSearchResults(topics)
    }
}
