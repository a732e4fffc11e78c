/*
 * Shows one item's comments and lets the user post another. onCreate first builds a section from
 * the intent's id alone, asks the manager to load the real section, and swaps it in on the main
 * thread. The comments are fetched on an io thread and shown on the main thread. Sending posts the
 * field's text under the current section's id, and a successful answer replaces the list with the
 * comments it returns.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.Collections;
import java.util.List;

import flipboard.app.R;
import flipboard.model.Comment;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The comments on one item of a section, and a field to add one.
 */
public class CommentsActivity extends ActivityLogger {

    Section section;
    EditText commentInput;
    View sendButton;
    private String itemId;
    private ArrayAdapter<String> comments;

    public static Intent createIntent(Context context, String sectionId, String itemId) {
        return new Intent(context, CommentsActivity.class).putExtra("section_id", sectionId).putExtra("item_id", itemId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_screen);
        itemId = getIntent().getStringExtra("item_id");
        // Built from the id alone so that send can read a section id before the loaded section
        // arrives.
        section = new Section(getIntent().getStringExtra("section_id"), null);
        commentInput = findViewById(R.id.comment_input);
        sendButton = findViewById(R.id.comment_send);
        // Each row is one formatted string; showComments refills the adapter.
        comments = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(comments);
        commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
        // The consumer is told only when the field switches between empty and non-empty, not on
        // every keystroke.
        RxTextView.textChanges(commentInput).map(text -> text.length() == 0).distinctUntilChanged()
                .subscribe(new AnimateVisibilityConsumer(this, new AccelerateInterpolator()));
        sendButton.setOnClickListener(view -> send());
        // The loaded section replaces the first one on the main thread, where send reads it.
        FlipboardManager.getInstance().updateSections(Collections.singletonList(section.getSectionId()),
                (manager, found, unused) -> manager.runOnMainThread(() -> section = found));
        // A failed fetch shows its error message as a toast.
        FlipboardManager.getInstance().getFlap().getComments(itemId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showComments, error -> getToastManager().showMessage(error.getMessage()));
    }

    /** Posts the typed comment; once the server has it, the field empties and the list shows it. */
    private void send() {
        FlipboardManager.getInstance().getFlap().postComment(section.getSectionId(), itemId, commentInput.getText().toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed post keeps the typed text in the field and toasts the server's
                    // error message.
                    if (result.success) {
                        commentInput.setText("");
                        showComments(result.result);
                    } else {
                        getToastManager().showMessage(result.errormessage);
                    }
                }, error -> getToastManager().showMessage(error.getMessage()));
    }

    private void showComments(List<Comment> list) {
        // Cleared first, so refilling after a post does not duplicate rows.
        comments.clear();
        for (Comment comment : list) {
            comments.add(getString(R.string.comment_format, comment.author, comment.text));
        }
    }
}
