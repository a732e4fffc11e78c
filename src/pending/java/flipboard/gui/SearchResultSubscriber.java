package flipboard.gui;

import common.toolbox.rx.SubscriberAdapter;
import flipboard.model.SearchResultItem;

import java.util.List;

class SearchResultSubscriber extends SubscriberAdapter<List<SearchResultItem>> {
    final MentionTextWatcher outer;
    final CharSequence queryText;

    SearchResultSubscriber(MentionTextWatcher outer, CharSequence queryText) {
        super();
        this.outer = outer;
        this.queryText = queryText;
    }

    @Override
    public void a(Throwable e) {
        // On failure the suggestion popup is closed.
        e.printStackTrace();
        outer.editText.dismissDropDown();
    }

    @Override
    public void b(List<SearchResultItem> items) {
        // Results for an outdated query are dropped, since the text may have changed while the
        // search ran.
        if (queryText.equals(outer.lastQuery)) {
            outer.editText.setSearchResults(items);
        }
    }
}
