/*
 * Parses an HTML string resource and replaces each link in it with a clickable span. The span
 * opens the link's url through ActivityUtil.openUrl and tags it with navFrom.
 */
package flipboard.gui.section

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import flipboard.app.R
import flipboard.util.ActivityUtil
import android.text.Html

/** The line that links the terms of use and the privacy policy. */
object TosAndPrivacyText {

    fun setUp(textView: TextView, navFrom: String?) {
        val text = SpannableString(Html.fromHtml(textView.context.getString(R.string.tos_and_privacy_html)))
        // Each URLSpan gets the new span over the same start and end and is then removed, so a tap
        // runs the app's handler and not URLSpan's own action.
        for (link in text.getSpans(0, text.length, URLSpan::class.java)) {
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = ActivityUtil.openUrl(widget.context, null, link.url, navFrom)
            }, text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.removeSpan(link)
        }
        textView.text = text
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
