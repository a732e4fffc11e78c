package flipboard.activities

import android.arch.lifecycle.ViewModel
import flipboard.app.R

/** State of a screen that outlives the screen's recreation. */
open class FlipboardViewModel : ViewModel()

/** The steps of the login screen; [index] is the step's child in the screen's view flipper. */
enum class AccountLoginNavState(val index: Int, val usageName: String) {
    /**
     * The indices follow the order of the flipper's children in the layout, so reordering either
     * side means changing both.
     */
    BUTTONS(0, "buttons"),
    EMAIL_INPUT(1, "email"),
    DETAILS_INPUT(2, "details")
}

/** What the email step asks for, with its texts. */
enum class AccountLoginInputState(val headerTextResId: Int, val subheaderTextResId: Int, val buttonTextResId: Int) {
    INPUT_EMAIL(R.string.account_login_email_header, R.string.account_login_email_subheader, R.string.continue_button),
    /**
     * The login-only variant uses the sign-in text as its header where INPUT_EMAIL has its own;
     * the subheader and button stay the same.
     */
    INPUT_EMAIL_LOGIN_ONLY(R.string.sign_in_button, R.string.account_login_email_subheader, R.string.continue_button),
    INPUT_PASSWORD_LOGIN(R.string.account_login_welcome_back, R.string.account_login_password_subheader, R.string.sign_in_button),
    INPUT_PASSWORD_CREATE(R.string.account_login_create_header, R.string.account_login_create_subheader, R.string.create_account_button)
}

/** What the user did in Briefing that calls for an account, and about which topic. */
class BriefingAction(val type: Int, val topicName: String?)
