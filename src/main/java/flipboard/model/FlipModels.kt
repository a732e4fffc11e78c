package flipboard.model

/**
 * One person a caption names: the id and name on a service.
 */
class MentionLink(val userid: String?, val service: String?, val name: String?)

class CommunityListResult(val communities: List<Magazine>?)

/** A flip's caption, the people it names and the services it went on to. */
class Commentary(val text: String?, val mentions: List<MentionLink>?, val sharedTo: List<String>?) {
    /**
     * A commentary inside a one-field wrapper object.
     */
    class Holder(val commentary: Commentary)
}
