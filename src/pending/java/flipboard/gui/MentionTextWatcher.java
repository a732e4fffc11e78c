package flipboard.gui;

import android.content.Context;
import android.text.Editable;

import flipboard.gui.comments.MentionSearchSource;
import flipboard.service.FlipboardManager;

import java.util.regex.Matcher;

class MentionTextWatcher extends TextWatcherBase {
    final FLMentionEditText editText;
    final Context context;
    final String serviceName;
    final MentionSearchSource popupListener;
    CharSequence lastQuery;

    MentionTextWatcher(FLMentionEditText editText, String serviceName, MentionSearchSource popupListener, Context context) {
        super();
        this.editText = editText;
        this.serviceName = serviceName;
        this.popupListener = popupListener;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mention search runs only for the "flipboard" service.
        if (serviceName != null && serviceName.equals("flipboard")) {
            // Only the text up to the cursor is matched, so the mention being typed is the one
            // searched.
            CharSequence query = editText.getText().subSequence(0, editText.getSelectionEnd());
            lastQuery = query;
            Matcher m = FLMentionEditText.MENTION_PATTERN.matcher(query);
            if (m.matches()) {
                // Results are cleared only when the popup is closed, so an open list stays visible
                // while typing.
                if (!editText.isPopupShowing()) {
                    editText.setSearchResults(null);
                }
                String queryText = m.group(1);

                // Search profiles matching the typed mention
                e.b.p userRequest = FlipboardManager.getInstance().getNetworkClient()
                        .search(queryText, "profile")
                        .c(new ProfileSearchMapper(this));

                // Profile results come first. A popup source's own search is appended when one
                // exists, otherwise an empty stream is used.
                userRequest
                        .c(popupListener == null ? e.b.p.d() : popupListener.search(context, queryText))
                        .a(new SearchResultProcessor(this))
                        .c(new MentionQueryFunction(this, queryText))
                        .n()
                        .a(e.b.a.b.b_2.a())
                        .a(new SearchResultSubscriber(this, query));
            }
        }
    }

}
