package flipboard.model

/** One section a search found: its id and title; or a person, with the username on the service. */
class SearchResultItem @JvmOverloads constructor(val remoteid: Any, val title: String, val username: String? = null, val service: String? = null)
