package flipboard.model

/** A count about the user, such as "articles" (flips) or "favorite" (likes). */
class Metric(val type: String)
