package flipboard.model.flapresponse

import flipboard.model.TopicInfo

/**
 * A titled group of topics.
 */
data class TopicGroup(
        val title: String,
        val topics: List<TopicInfo>
)
