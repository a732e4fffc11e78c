/*
 * Receives merged mention search results and puts them into the edit text's popup, but only when
 * they belong to the watcher's latest query.
 */
package flipboard.gui;

import core.util.rx.ObserverAdapter;
import flipboard.model.SearchResultItem;

import java.util.List;

class SearchResultSubscriber extends ObserverAdapter<List<SearchResultItem>> {
    final MentionTextWatcher watcher;
    final CharSequence queryText;

    SearchResultSubscriber(MentionTextWatcher watcher, CharSequence queryText) {
        super();
        this.watcher = watcher;
        this.queryText = queryText;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        watcher.editText.dismissDropDown();
    }

    @Override
    public void onNext(List<SearchResultItem> items) {
        // queryText is the query this search was started for; once the watcher has recorded a
        // newer one, these results are dropped.
        if (queryText.equals(watcher.lastQuery)) {
            watcher.editText.setSearchResults(items);
        }
    }
}
