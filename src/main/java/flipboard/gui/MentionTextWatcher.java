/*
 * Watches a mention-enabled edit text and, for the flipboard service only, turns a mention typed
 * before the cursor into a profile search whose results fill the mention popup.
 */
package flipboard.gui;

import android.content.Context;
import android.text.Editable;

import flipboard.gui.comments.MentionSearchSource;
import flipboard.service.FlipboardManager;

import java.util.regex.Matcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

class MentionTextWatcher extends TextWatcherBase {
    final FLMentionEditText editText;
    final Context context;
    final String serviceName;
    final MentionSearchSource searchSource;
    /**
     * Holds the text before the cursor at the latest edit; SearchResultSubscriber compares against
     * it to drop the results of older queries.
     */
    CharSequence lastQuery;

    MentionTextWatcher(FLMentionEditText editText, String serviceName, MentionSearchSource searchSource, Context context) {
        super();
        this.editText = editText;
        this.serviceName = serviceName;
        this.searchSource = searchSource;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (serviceName != null && serviceName.equals("flipboard")) {
            // Only the text from the start to the cursor is matched, and MENTION_PATTERN must
            // match that whole prefix; group 1 is the search term.
            CharSequence query = editText.getText().subSequence(0, editText.getSelectionEnd());
            // This is recorded before the pattern is tested, so any edit, even one that starts no
            // search, makes pending results stale.
            lastQuery = query;
            Matcher m = FLMentionEditText.MENTION_PATTERN.matcher(query);
            if (m.matches()) {
                // Old results are cleared only while the popup is hidden, so an open popup keeps
                // its list until new results arrive.
                if (!editText.isPopupShowing()) {
                    editText.setSearchResults(null);
                }
                String queryText = m.group(1);

                // Search profiles matching the typed mention
                Observable userRequest = FlipboardManager.getInstance().getFlap()
                        .search(queryText, "profile")
                        .map(new ProfileSearchMapper(this));

                // Profile results come first, then results from the optional extra source. reduce
                // merges them into one list, and if neither source emits anything, no results are
                // delivered.
                userRequest
                        .concatWith(searchSource == null ? Observable.empty() : searchSource.search(context, queryText))
                        .reduce(new SearchResultProcessor(this))
                        .map(new MentionQueryFunction(this, queryText))
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SearchResultSubscriber(this, query));
            }
        }
    }

}
