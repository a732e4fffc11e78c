package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.jakewharton.rxbinding2.widget.RxTextView
import flipboard.service.JiraClient

/**
 * The reporter's email field of the report-issue form: each typed address is looked up among the
 * issue tracker's users, and the answer marks the field ([EmailSuggestionsConsumer]).
 */
class ReportIssueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val emailView = AutoCompleteTextView(context)
    val progressView = ProgressBar(context)
    val userStatusView = ImageView(context)

    init {
        addView(emailView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(progressView)
        addView(userStatusView)
        // Both stay hidden until a lookup starts.
        progressView.visibility = GONE
        userStatusView.visibility = GONE
        // The field's first, empty value is skipped, so nothing is looked up at start; switchMap
        // drops the answer for an older address once a newer one is typed.
        RxTextView.textChanges(emailView).skipInitialValue()
                .doOnNext { userStatusView.visibility = GONE; progressView.visibility = VISIBLE }
                .switchMap { JiraClient.searchUsers(it.toString()) }
                .subscribe(EmailSuggestionsConsumer(this))
    }
}
