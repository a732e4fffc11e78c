/*
 * Updates the report-issue view's email field from a list of looked-up users, choosing one of
 * three states: none found, a single exact match, or a list of suggestions.
 */
package flipboard.gui

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ArrayAdapter
import core.res.R
import flipboard.service.JiraClient
import io.reactivex.functions.Consumer

class EmailSuggestionsConsumer(private val view: ReportIssueView) : Consumer<List<JiraClient.User>> {

    override fun accept(users: List<JiraClient.User>) {
        if (users.isEmpty()) {
            // Not found and invalid email
            view.userStatusView.setImageResource(R.drawable.actionsheet_votedown)
            view.userStatusView.visibility = View.VISIBLE
            view.progressView.visibility = View.GONE
            // Empty results turn the email text red, show a down-vote icon, hide the progress
            // spinner and clear any earlier suggestions.
            view.emailView.setTextColor(ContextCompat.getColor(view.context, R.color.red))
            (view.emailView.adapter as ArrayAdapter<*>?)?.clear()
            view.emailView.dismissDropDown()
        } else if (users.size == 1 && users[0].emailAddress == view.emailView.text.toString()) {
            // Found user and email exact match
            view.userStatusView.setImageResource(R.drawable.vip_account)
            // An exact match needs exactly one user whose address equals the typed text, case
            // included, since String equality is exact.
            view.userStatusView.visibility = View.VISIBLE
            view.progressView.visibility = View.GONE
            view.emailView.dismissDropDown()
        } else { // Found without exact email address or found with multiple users
            // For example, two users, or one whose address differs from the typed text, land here;
            // a new adapter replaces the old one so the dropdown lists exactly these addresses.
            view.emailView.dismissDropDown()
            val emails = users.map { it.emailAddress }
            val adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_dropdown_item, ArrayList(emails))
            adapter.notifyDataSetChanged()
            view.emailView.setAdapter(adapter)
            view.emailView.showDropDown()
        }
    }
}
