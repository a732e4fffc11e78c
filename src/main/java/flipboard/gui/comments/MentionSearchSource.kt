package flipboard.gui.comments

import android.content.Context
import flipboard.model.SearchResultItem
import io.reactivex.Observable

/** A source of people to mention besides the profile search, such as those in a conversation. */
interface MentionSearchSource {
    fun search(context: Context, query: String): Observable<List<SearchResultItem>>
}
