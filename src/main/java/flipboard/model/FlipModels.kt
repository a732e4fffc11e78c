package flipboard.model

/** A person named in a flip's caption: their account on the service. */
class MentionLink(val userid: String?, val service: String?, val name: String?)

/** A profile offered for a mention. */
class SearchResultItem(val title: String?, val username: String?, val userid: String?, val service: String?)

/** The community groups one may flip into. */
class CommunityListResult(val communities: List<Magazine>?)

/** What the flipper said of an item: the caption, the people it mentions, the services it went on to. */
class Commentary(val text: String?, val mentions: List<MentionLink>?, val sharedTo: List<String>?) {
    /** The commentary as an item carries it. */
    class Holder(val commentary: Commentary)
}

/** The urls that count an ad's events. */
class AdMetricValues(val flip: String?)
