package flipboard.model

/** One section a search found: its id and title. */
class SearchResultItem(val remoteid: Any, val title: String)
