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
    /** The same as [type]. */
    var feedType: String
        get() = type
        set(value) {
            // Writing feedType writes type, so the two always agree.
            type = value
        }

    /** Whether the user picked the topic; not part of equality. */
    var isSelected = false
}
