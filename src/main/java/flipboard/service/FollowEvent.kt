package flipboard.service

/** The user followed or unfollowed a section. */
sealed class FollowEvent(val section: Section)

/**
 * FollowEvent is sealed, so FollowAdd and FollowRemove are its only subclasses and a when over
 * them can be exhaustive.
 */
class FollowAdd(section: Section) : FollowEvent(section)

class FollowRemove(section: Section) : FollowEvent(section)
