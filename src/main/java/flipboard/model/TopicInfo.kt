package flipboard.model

/**
 * A topic the user can follow.
 */
data class TopicInfo(
        val remoteid: String,
        val title: String,
        val service: String,
        val type: String
)
