package flipboard.gui;

import core.util.rx.ObserverAdapter;
import flipboard.model.SearchResultItem;

import java.util.List;

class SearchResultSubscriber extends ObserverAdapter<List<SearchResultItem>> {
    final MentionTextWatcher outer;
    final CharSequence queryText;

    SearchResultSubscriber(MentionTextWatcher outer, CharSequence queryText) {
        super();
        this.outer = outer;
        this.queryText = queryText;
    }

    @Override
    public void onError(Throwable e) {
        // On failure the suggestion popup is closed.
        e.printStackTrace();
        outer.editText.dismissDropDown();
    }

    @Override
    public void onNext(List<SearchResultItem> items) {
        // Results for an outdated query are dropped, since the text may have changed while the
        // search ran.
        if (queryText.equals(outer.lastQuery)) {
            outer.editText.setSearchResults(items);
        }
    }
}
