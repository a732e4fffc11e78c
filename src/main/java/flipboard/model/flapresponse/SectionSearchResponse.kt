package flipboard.model.flapresponse

import flipboard.model.SearchResultItem

/** The sections a search found. */
class SectionSearchResponse(val searchResultItems: List<SearchResultItem>)
