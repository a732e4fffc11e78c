package flipboard.gui.board

import flipboard.model.TopicInfo

/** Maps a topic to its remote id. */
object TopicRemoteIdFunction : Function1<TopicInfo, String> {
    override fun invoke(topic: TopicInfo): String {
        // Used to map selected topics to their ids.
        return topic.remoteid
    }
}
