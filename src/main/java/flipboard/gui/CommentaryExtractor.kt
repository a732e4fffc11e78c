/*
 * Takes the commentary nested inside a feed item's commentary field and returns an Observable that
 * emits that one value and then completes.
 */
package flipboard.gui

import flipboard.model.Commentary
import flipboard.model.FeedItem
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Extracts a [Commentary] object from a [FeedItem]
 */
internal object CommentaryExtractor : Function<FeedItem, Observable<Commentary>> {
    override fun apply(feedItem: FeedItem): Observable<Commentary> {
        return Observable.just(feedItem.commentary.commentary)
    }
}
