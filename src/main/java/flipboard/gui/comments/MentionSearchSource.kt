package flipboard.gui.comments

import android.content.Context
import flipboard.model.SearchResultItem
import io.reactivex.Observable

/** People to mention besides the profile search. */
interface MentionSearchSource {
    fun search(context: Context, query: String): Observable<List<SearchResultItem>>
}
