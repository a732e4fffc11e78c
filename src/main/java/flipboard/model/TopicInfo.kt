package flipboard.model

/**
 * A topic the user can follow.
 */
data class TopicInfo(
        var remoteid: String = "",
        var title: String = "",
        val service: String = "flipboard",
        var type: String = "topic"
) {
    /** What kind of feed the topic is: the same as [type]. */
    var feedType: String
        get() = type
        set(value) {
            type = value
        }

    /** Whether the user has picked the topic; not part of equality. */
    var isSelected = false
}
