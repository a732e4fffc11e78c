package flipboard.model

/** A section as the user's table of contents lists it: its id, title and description. */
class TocSection(val remoteid: String, val title: String?, val description: String?)
