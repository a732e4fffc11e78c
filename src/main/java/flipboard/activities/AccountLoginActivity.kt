/*
 * Runs the full-screen sign-in and sign-up flow, where a view flipper moves between a screen of
 * sign-in buttons, an email or username step, and a details step for a new account's name,
 * username and avatar. The SSO buttons hand off to LoginHelper, whose results come back through
 * the SsoLoginDelegate callbacks. Those callbacks call AccountHelper, which reports through the
 * LoginDelegate callbacks. The email step first checks the typed text with the server to pick the
 * login or create password state, then submits. Screen and input state live in a ViewModel, and
 * setNavState and setInputState keep that model and the views in step.
 */
package flipboard.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import app.R
import app.events.AccountCreatedEvent
import app.events.UserEventBus
import app.events.UserLoggedInEvent
import core.util.PreferenceUtil
import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import core.util.subscribeOnIo
import com.rengwuxian.materialedittext.validation.METValidator
import com.rengwuxian.materialedittext.validation.RegexpValidator
import flipboard.gui.AvatarChooser as AvatarChooserComponent
import flipboard.gui.FLEditText
import flipboard.gui.IconButton
import flipboard.gui.UsernameEditText
import flipboard.gui.bindColor
import flipboard.gui.bindInteger
import flipboard.gui.bindString
import flipboard.gui.bindView
import flipboard.gui.dialog.FLAlertDialog
import flipboard.gui.section.TosAndPrivacyText
import flipboard.service.ErrorDialogs
import flipboard.service.FlipboardManager
import flipboard.service.AppConfig
import flipboard.util.LoginHelper
import flipboard.service.login.SsoLoginDelegate
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.AccountHelper
import flipboard.util.ActivityUtil
import flipboard.util.LifecycleBinder
import flipboard.util.LoginState
import flipboard.util.LoginUsage

/**
 * Acts as its own AccountHelper.LoginDelegate and SsoLoginDelegate, so both the email path and the
 * SSO path end in onLoginSuccess or onLoginError here.
 */
class AccountLoginActivity : ActivityLogger(), AccountHelper.LoginDelegate, SsoLoginDelegate {

    /**
     * Binds the same view id as viewFlipper; this handle is the one slid up in onCreate and slid
     * down in finish.
     */
    private val contentLayout: View by bindView(R.id.account_login_viewflipper)
    private val viewFlipper: ViewFlipper by bindView(R.id.account_login_viewflipper)
    private val buttonsHeaderTextView: TextView by bindView(R.id.account_login_buttons_header)
    private val buttonsSubheaderTextView: TextView by bindView(R.id.account_login_buttons_subheader)
    private val emailButton: IconButton by bindView(R.id.account_login_email_button)

    private val googleSsoButton: View by bindView(R.id.account_login_google_button)

    private val facebookSsoButton: View by bindView(R.id.account_login_facebook_button)

    private val twitterSsoButton: View by bindView(R.id.account_login_twitter_button)

    private val samsungSsoButton: View by bindView(R.id.account_login_samsung_button)

    private val tosAndPrivacyTextView: TextView by bindView(R.id.account_login_tos_and_privacy_policy)
    private val emailHeaderTextView: TextView by bindView(R.id.account_login_email_header)
    private val emailSubheaderTextView: TextView by bindView(R.id.account_login_email_subheader)

    private val usernameOrEmailInputLayout: TextInputLayout by bindView(R.id.account_login_username_or_email_input_layout)

    private val usernameOrEmailEditText: EditText by bindView(R.id.account_login_username_or_email)

    private val avatarImageView: ImageView by bindView(R.id.account_login_avatar)

    private val fullNameEditText: FLEditText by bindView(R.id.account_login_full_name)

    private val usernameEditText: UsernameEditText by bindView(R.id.account_login_username)

    private val passwordInputLayout: TextInputLayout by bindView(R.id.account_login_password_input_layout)

    private val passwordEditText: EditText by bindView(R.id.account_login_password)

    private val helpLinkTextView: TextView by bindView(R.id.account_login_help_link)

    private val emailNextButton: IconButton by bindView(R.id.account_login_email_next_button)

    private val detailsNextButton: IconButton by bindView(R.id.account_login_details_next_button)

    /**
     * Upper bound in characters for the full name, checked by the too-long validator added in
     * onCreate.
     */
    private val userFullNameMaxLength: Int by bindInteger(R.integer.user_full_name_max_length)

    private val colorWhite: Int by bindColor(R.color.white)

    /**
     * Text color of the email Next button while it is disabled; colorWhite is used when it is
     * enabled.
     */
    private val colorWhite30: Int by bindColor(R.color.white_30)

    private val validateErrorRequired: String by bindString(R.string.fl_account_reason_required)

    private val validateErrorInvalid: String by bindString(R.string.fl_account_reason_invalid)

    private val validateErrorInvalidEmail: String by bindString(R.string.fl_account_reason_invalid_email)

    private val validateErrorPasswordLength: String by bindString(R.string.password_minimum_length_info)

    private val validateErrorTooLong: String by bindString(R.string.fl_account_reason_too_long)

    private val loadingTextSigningIn: String by bindString(R.string.signing_in)

    private val loadingTextCreatingAccount: String by bindString(R.string.fl_account_progress_create)

    // Helpers

    private lateinit var loginHelper: LoginHelper

    private lateinit var avatarChooserComponent: AvatarChooserComponent

    // State and lifecycle

    private var loginOnly = false
    private var inFirstLaunch = false
    private var initializedFromBriefing = false
    /**
     * Stays "unknown" when the intent carries no source; it is passed to the terms text, the help
     * link and every usage event.
     */
    private var navFrom = "unknown"
    /**
     * Starting state of the email step, INPUT_EMAIL_LOGIN_ONLY when the screen only allows login
     * and INPUT_EMAIL otherwise. Any other input state means the password field is showing, and
     * the watchers, onBackPressed and setInputState all compare against this value.
     */
    private var baseInputType: AccountLoginInputState = AccountLoginInputState.INPUT_EMAIL

    /**
     * ViewModelProviders returns the same instance after a configuration change, so the flow state
     * outlives the activity being recreated.
     */
    private val model: AccountLoginViewModel by lazy {
        ViewModelProviders.of(this).get(AccountLoginViewModel::class.java)
    }

    /**
     * Lazy, so its message string is read on first use rather than while the activity is being
     * constructed.
     */
    private val nonEmptyValidator by lazy {
        object : METValidator(validateErrorRequired) {
            override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean = !isEmpty
        }
    }

    /**
     * Uses Android's built-in email address pattern; checkInput relies on it to choose between the
     * email check and the username check.
     */
    private val emailValidator by lazy { RegexpValidator(validateErrorInvalidEmail, Patterns.EMAIL_ADDRESS.pattern()) }

    /**
     * The pattern requires at least one non-whitespace character, so "  " fails while " Ann "
     * passes.
     */
    private val fullNameValidator by lazy { RegexpValidator(validateErrorInvalid, ".*\\S.*") }

    override fun getActivityName(): String? {
        return "account_login"
    }

    override fun getModelOverride(): AccountLoginViewModel {
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Turned off before the layout is set; the slide-in at the end of onCreate and the
        // slide-down in finish provide this screen's motion.
        defaultTransitionEnabled = false

        setContentView(R.layout.account_login_full_screen)

        // Get initial state from intent.

        loginOnly = intent.getBooleanExtra("extra_is_login_only", false)
        inFirstLaunch = intent.getBooleanExtra("in_first_launch", false)
        initializedFromBriefing = intent.getBooleanExtra("extra_initialized_from_briefing", false)
        navFrom = intent.getStringExtra("extra_nav_from") ?: navFrom

        TosAndPrivacyText.setUp(tosAndPrivacyTextView, navFrom)

        // The second argument is true when either the launching intent or the app install marks
        // this as a briefing flow.
        loginHelper = LoginHelper(this, initializedFromBriefing || FlipboardManager.instance.isBriefingInstall(), this)

        // Each SSO button is hidden when its provider cannot be set up or is not available, so the
        // button screen offers only usable options.
        if (!loginHelper.setUpGoogleSignIn(131)) {
            googleSsoButton.visibility = View.GONE
        }
        if (!loginHelper.isFacebookAvailable()) {
            facebookSsoButton.visibility = View.GONE
        }
        if (!loginHelper.isTwitterAvailable()) {
            twitterSsoButton.visibility = View.GONE
        }
        if (!loginHelper.setUpSamsungSignIn(133, 134)) {
            samsungSsoButton.visibility = View.GONE
        }

        // Get briefing info if supplied
        val briefingActionType = intent.getIntExtra("briefing_action_type", -1)
        val briefingTopicName = intent.getStringExtra("briefing_topic_name")
        // The header depends on the briefing action type and falls back to the app title when no
        // type was passed (-1). For example, type 3 with topic "news" formats
        // less_like_this_mute_domain with "news", while type 3 with no topic uses
        // show_less_mute_domain.
        buttonsHeaderTextView.text = when (briefingActionType) {
            0 -> getString(R.string.get_more_topics)
            1 -> if (briefingTopicName != null) {
                PreferenceUtil.format(getString(R.string.read_more_from), briefingTopicName)
            } else {
                getString(R.string.get_more_topics)
            }
            2 -> getString(R.string.collect_and_share_stories)
            3 -> if (briefingTopicName != null) {
                PreferenceUtil.format(getString(R.string.less_like_this_mute_domain), briefingTopicName)
            } else {
                getString(R.string.show_less_mute_domain)
            }
            else -> getString(R.string.flipboard_app_title)
        }
        // Types 1 and 2 share the topic explanation. Without a topic name they fall back to the
        // generic more-topics explanation.
        buttonsSubheaderTextView.text = when (briefingActionType) {
            0 -> getString(R.string.get_more_topics_explanation)
            1, 2 -> if (briefingTopicName != null) {
                PreferenceUtil.format(getString(R.string.read_more_from_explanation), briefingTopicName)
            } else {
                getString(R.string.get_more_topics_explanation)
            }
            3 -> getString(R.string.create_account_prompt_title)
            else -> getString(R.string.flipboard_tagline)
        }

        // Wire up login screen.

        emailNextButton.isEnabled = false

        // Editing the identifier after a server check returns to the base step, so a stale
        // login-or-create decision is not reused. If the text is typed back to exactly the last
        // checked value, the current state is kept.
        usernameOrEmailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                usernameOrEmailInputLayout.error = null
                if (model.inputState != baseInputType && s.toString() != model.lastCheckedInput) {
                    setInputState(baseInputType)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        val enableSubmitButtonListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val enabled = !usernameOrEmailEditText.text.isNullOrBlank() &&
                        (model.inputState == baseInputType || !passwordEditText.text.isNullOrEmpty())
                emailNextButton.isEnabled = enabled
                emailNextButton.setTextColor(if (enabled) colorWhite else colorWhite30)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        usernameOrEmailEditText.addTextChangedListener(enableSubmitButtonListener)
        // Clears a shown password error as soon as the user edits the password.
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                passwordInputLayout.error = null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        passwordEditText.addTextChangedListener(enableSubmitButtonListener)

        // Wire up username + password screen.

        detailsNextButton.isEnabled = false

        // Only a non-blank full name is needed to enable Next on the details step; the username
        // field accepts empty input (see below).
        val updateDetailsNextButton = {
            detailsNextButton.isEnabled = !fullNameEditText.text.isNullOrBlank()
        }

        fullNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateDetailsNextButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The username field reports its own state changes, so the button is rechecked on those as
        // well as on full-name edits.
        usernameEditText.onStateChanged = { updateDetailsNextButton() }
        // The full name must be non-empty, contain a non-whitespace character and be at most
        // userFullNameMaxLength characters long; each validator supplies its own error message.
        fullNameEditText.addValidator(nonEmptyValidator).addValidator(fullNameValidator)
                .addValidator(object : METValidator(validateErrorTooLong) {
                    override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean =
                            text.length <= userFullNameMaxLength
                })
        usernameEditText.allowEmptyInput = true

        // The callback moves focus back to the details fields after an avatar is chosen.
        avatarChooserComponent = AvatarChooserComponent(this, avatarImageView) { focusDetailsInput() }

        // Determine initial state and configure views.

        if (!FlipboardManager.instance.user.isAnonymous &&
                FlipboardManager.instance.sharedPreferences.getBoolean("pref_pending_account_details", false)) {
            // Initial state is details.
            model.loginCompleted = true
            // A non-anonymous user whose pending-details flag is set, as onLoginSuccess leaves it
            // after creating an account, resumes at the details step. loginCompleted is set so
            // that onDestroy logs no cancelled exit.
            showDetailsInput()
        } else {
            // Initial state is email.
            LoginUsage.trackEnter(inFirstLaunch, model.navState.usageName, navFrom)
        }
        // Set after the initial-state branch. showDetailsInput does not read it, but
        // setInputState, the watchers and onBackPressed do.
        baseInputType = if (loginOnly) AccountLoginInputState.INPUT_EMAIL_LOGIN_ONLY else AccountLoginInputState.INPUT_EMAIL
        // The block runs only for a fresh model, so after recreation the saved screen and input
        // state are kept. The next two calls push the model's state back into the views, and
        // setInputState also clears the password field.
        model.initialize { it.inputState = baseInputType }
        setNavState(model.navState)
        setInputState(model.inputState)

        emailButton.setOnClickListener { showEmailInput() }
        googleSsoButton.setOnClickListener { loginHelper.signInWithGoogle() }
        facebookSsoButton.setOnClickListener { loginHelper.signInWithFacebook() }
        twitterSsoButton.setOnClickListener { loginHelper.signInWithTwitter() }
        samsungSsoButton.setOnClickListener { loginHelper.signInWithSamsung() }
        helpLinkTextView.setOnClickListener { openHelp() }
        // On the bare email step Next checks the input first, as the keyboard's Next does.
        emailNextButton.setOnClickListener { if (model.inputState == baseInputType) checkInput() else submitLogin() }
        detailsNextButton.setOnClickListener { createAccount() }
        // The keyboard's Next on the identifier field runs the server check, and Done on the
        // password field submits.
        usernameOrEmailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                checkInput()
                true
            } else {
                false
            }
        }
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitLogin()
                true
            } else {
                false
            }
        }

        // Slide the content in from the bottom once it has been laid out.
        contentLayout.post {
            // Runs after layout, so the height is known. The view starts one full height below its
            // place and slides up over 300 ms.
            contentLayout.translationY = contentLayout.height.toFloat()
            contentLayout.animate()
                    .translationY(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300L)
        }
    }

    /**
     * Every result also goes to LoginHelper after the base class has seen it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back steps within the email screen first. From a password state it returns to the base state
     * with the identifier selected, and from the base state it slides back to the button screen.
     * On the other screens it uses the default handling, which ends in the overridden finish.
     */
    override fun onBackPressed() {
        if (model.navState == AccountLoginNavState.EMAIL_INPUT) {
            if (model.inputState != baseInputType) {
                setInputState(baseInputType)
                usernameOrEmailEditText.requestFocus()
                usernameOrEmailEditText.selectAll()
            } else {
                viewFlipper.setInAnimation(this, R.anim.slide_in_from_start)
                viewFlipper.setOutAnimation(this, R.anim.slide_out_to_end)
                setNavState(AccountLoginNavState.BUTTONS)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The real finish runs only in onAnimationEnd, after the content has slid down over 300 ms.
     * Code that runs after a finish() call here therefore still runs before the activity closes.
     */
    override fun finish() {
        contentLayout.animate()
                .translationY(contentLayout.height.toFloat())
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super@AccountLoginActivity.finish()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Send cancelled log event if needed; a rotation only recreates the screen.

        if (!model.loginCompleted && !isChangingConfigurations) {
            // The success path in onLoginSuccess passes 1 instead of 0 and a sign-in method
            // instead of null.
            LoginUsage.trackExit(inFirstLaunch, model.navState.usageName, navFrom, null, false, null, 0)
        }
    }

    // SSO delegate methods

    override fun onLoginError(message: String?) {
        // Shared failure ending: it closes the progress dialog opened by showProgress and shows
        // the generic alert with a help button.
        dismissLoadingDialog()
        showLoginError(true, message)
    }

    /**
     * Logs the failure under the sign-in method mapped from the service id, then reuses
     * onLoginError for the UI.
     */
    override fun onSsoFailure(serviceId: String, errorMessage: String?, failureReason: String?) {
        AccountHelper.logSignInFailure(failureReason, AccountHelper.signInMethodForService(serviceId), loginOnly)
        onLoginError(errorMessage)
    }

    /**
     * The provider's token goes through AccountHelper with this activity as delegate, so the
     * outcome arrives in onLoginSuccess or onLoginError, and the non-cancelable progress dialog
     * stays up until then.
     */
    override fun onSsoSuccess(
            serviceId: String,
            token: String,
            tokenSecret: String?,
            apiServerUrl: String?) {
        // Show progress UI.
        showProgress(true)
        AccountHelper.signInWithSso(serviceId, token, tokenSecret, apiServerUrl, loginOnly, this)
    }

    /**
     * A cancelled SSO is only logged; the screen stays as it is and no dialog is shown.
     */
    override fun onLoginCancelled(signInMethod: AccountHelper.SignInMethod) {
        AccountHelper.logSignInFailure(UsageEvent.EventDataType.user_cancelled.name, signInMethod, loginOnly)
    }

    // Account creator delegate methods

    override fun onLoginSuccess(
            signInMethod: AccountHelper.SignInMethod,
            loggedIntoExistingAccount: Boolean,
            credential: AccountHelper.Credential?) {
        // Set first so that onDestroy does not also log a cancelled exit.
        model.loginCompleted = true
        LoginUsage.trackExit(
                inFirstLaunch,
                model.navState.usageName,
                navFrom,
                signInMethod,
                loggedIntoExistingAccount,
                credential,
                1)
        LoginState.loggedIntoExistingAccount = loggedIntoExistingAccount
        dismissLoadingDialog()
        // An existing account finishes at once. A new account gets its full name prefilled from
        // the account and the pending-details flag stored, so a relaunch resumes on the details
        // step.
        if (loggedIntoExistingAccount) {
            finishWithResult(true)
        } else {
            // Set model details and go to details screen.
            fullNameEditText.setText(FlipboardManager.instance.user.getAccount("flipboard")?.name)
            val editor = FlipboardManager.instance.sharedPreferences.edit()
            editor.putBoolean("pref_pending_account_details", true)
            editor.apply()
            showDetailsInput()
        }
    }

    /**
     * Entry point of the email step, called with a saved credential or null. It fills or clears
     * every field and error, and keeps the credential's id token for the later sign-in or create
     * call. If needed it switches to EMAIL_INPUT with an enter event. It then checks the
     * identifier at once when one was filled, or focuses the empty field.
     */
    private fun fillFromAccount(credential: AccountHelper.Credential?) {
        if (credential != null) {
            model.idToken = credential.idToken
            usernameOrEmailEditText.setText(credential.email)
            passwordEditText.setText(credential.password)
            fullNameEditText.setText(credential.name)
        } else {
            model.idToken = null
            usernameOrEmailEditText.setText(null)
            passwordEditText.setText(null)
            fullNameEditText.setText(null)
        }
        usernameOrEmailInputLayout.error = null
        passwordInputLayout.error = null
        fullNameEditText.error = null
        if (model.navState != AccountLoginNavState.EMAIL_INPUT) {
            viewFlipper.setInAnimation(this, R.anim.slide_in_from_end)
            viewFlipper.setOutAnimation(this, R.anim.slide_out_to_start)
            setNavState(AccountLoginNavState.EMAIL_INPUT)
            UsageEvent.create(UsageEvent.EventAction.enter,
                    UsageEvent.EventCategory.firstlaunch)
                    .set(UsageEvent.CommonEventData.type, AccountLoginNavState.EMAIL_INPUT.usageName)
                    .set(UsageEvent.CommonEventData.method,
                            if (inFirstLaunch) UsageEvent.MethodEventData.unknown else LoginUsage.currentMethod())
                    .submit()
        }

        // Determine if we should attempt to log in immediately.

        if (usernameOrEmailEditText.text.isNullOrBlank()) {
            usernameOrEmailEditText.requestFocus()
        } else {
            checkInput()
        }
    }

    // Private methods

    private fun createAccount() {
        // Sends the details step's trimmed name, the chosen avatar and the username as a profile
        // update, bound to this activity through LifecycleBinder, and finishes as a new account
        // when the update emits.
        val fullName = fullNameEditText.text.toString().trim()
        val avatarUrl = avatarChooserComponent.avatarUrl
        val username = usernameEditText.text.toString()
        LifecycleBinder.bind(
                FlipboardManager.instance.updateUserInfo(fullName, avatarUrl, null, username).observeOnMain(),
                this)
                .subscribe { finishWithResult(false) }
    }

    /**
     * Offers saved credentials first unless that is disabled. When requestSavedCredentials returns
     * true, filling the form is left to the callback; otherwise the form opens empty.
     */
    private fun showEmailInput() {
        LoginUsage.trackSignInTap(inFirstLaunch, navFrom, AccountHelper.SignInMethod.flipboard)
        val onCredentialRetrieved = { credential: AccountHelper.Credential? -> fillFromAccount(credential) }
        if (!FlipboardManager.disableSmartLock) {
            if (loginHelper.requestSavedCredentials(true, 128, 130, onCredentialRetrieved)) {
                return
            }
        }
        fillFromAccount(null)
    }

    private fun submitLogin() {
        // Only INPUT_PASSWORD_LOGIN signs in; INPUT_PASSWORD_CREATE creates an account.
        val isLogin = model.inputState == AccountLoginInputState.INPUT_PASSWORD_LOGIN
        // When offline, it only logs a no_network failure and returns; nothing is shown to the
        // user from here.
        if (LoginUsage.isOffline(this)) {
            AccountHelper.logSignInFailure(UsageEvent.EventDataType.no_network.name, AccountHelper.SignInMethod.flipboard, isLogin)
            return
        }
        if (!emailNextButton.isClickable) {
            return
        }
        emailNextButton.setLoadingText(if (isLogin) loadingTextSigningIn else loadingTextCreatingAccount)
        val usernameOrEmail = usernameOrEmailEditText.text.toString().trim()
        val password = passwordEditText.text.toString()
        // Forwards every LoginDelegate call to the activity except onLoginError, which first
        // clears the button's loading text. A failed create passes false as generic, so it shows
        // the account-creation failure dialog rather than the generic alert.
        val loginDelegate = object : AccountHelper.LoginDelegate by this {
            override fun onLoginError(message: String?) {
                emailNextButton.setLoadingText(null)
                showLoginError(isLogin, message)
            }
        }
        if (isLogin) {
            AccountHelper.signIn(usernameOrEmail, password, model.idToken, true, loginDelegate)
        } else {
            AccountHelper.createAccount(usernameOrEmail, password, null, model.idToken, loginDelegate)
        }
    }

    /**
     * Opens the configured account help URL after buildUrlWithParameters has added the app's
     * parameters.
     */
    private fun openHelp() {
        ActivityUtil.openUrl(this, null,
                FlipboardManager.instance.buildUrlWithParameters(AppConfig.getConfigSetting().accountHelpURLString), navFrom)
    }

    /**
     * Slides forward to the details screen, logs its enter event and focuses the first field that
     * still needs filling.
     */
    private fun showDetailsInput() {
        viewFlipper.setInAnimation(this, R.anim.slide_in_from_end)
        viewFlipper.setOutAnimation(this, R.anim.slide_out_to_start)
        setNavState(AccountLoginNavState.DETAILS_INPUT)
        UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.firstlaunch)
                .set(UsageEvent.CommonEventData.type, AccountLoginNavState.DETAILS_INPUT.usageName)
                .submit()
        focusDetailsInput()
    }

    /**
     * Text that matches the email pattern goes to checkEmail. An existing email leads to the login
     * password state; an unknown one leads to the create password state, or to an invalid-email
     * error in login-only mode. All other text is treated as a username. A failure in either check
     * shows the generic retry alert.
     */
    private fun checkInput() {
        emailNextButton.setLoadingText(null)
        val input = usernameOrEmailEditText.text.toString()
        if (emailValidator.isValid(input, false)) {
            FlipboardManager.instance.flap.checkEmail(input)
                    .subscribeOnIo()
                    .doOnNext {
                        // Recording the checked text lets the identifier watcher keep the
                        // resulting state while the field still holds that exact text.
                        model.lastCheckedInput = input
                    }
                    .observeOnMain()
                    .doOnNext { response ->
                        when {
                            response.exists -> setInputState(AccountLoginInputState.INPUT_PASSWORD_LOGIN)
                            loginOnly -> usernameOrEmailInputLayout.error = validateErrorInvalidEmail
                            else -> setInputState(AccountLoginInputState.INPUT_PASSWORD_CREATE)
                        }
                    }
                    .doOnError { showLoginError(true, null) }
                    .subscribe(ObserverAdapter())
        } else {
            // For a username the result is inverted: an available name means no such account, so
            // it shows the invalid error, and a taken name moves to the login password state. A
            // username never leads to account creation.
            FlipboardManager.instance.flap.checkUsernameAvailability(input)
                    .subscribeOnIo()
                    .doOnNext {
                        model.lastCheckedInput = input
                    }
                    .observeOnMain()
                    .doOnNext { response ->
                        if (response.available) {
                            usernameOrEmailInputLayout.error = validateErrorInvalid
                        } else {
                            setInputState(AccountLoginInputState.INPUT_PASSWORD_LOGIN)
                        }
                    }
                    .doOnError { showLoginError(true, null) }
                    .subscribe(ObserverAdapter())
        }
    }

    private fun focusDetailsInput() {
        // Picks the full name field while it is blank and the username field otherwise, then
        // clears and requests focus on it.
        val field: EditText = if (fullNameEditText.text.isNullOrBlank()) {
            fullNameEditText
        } else {
            usernameEditText
        }
        field.clearFocus()
        field.requestFocus()
    }

    /**
     * Called only from onSsoSuccess; the email path shows progress as the Next button's loading
     * text instead. The user cannot dismiss the dialog, and dismissLoadingDialog closes it in
     * onLoginError or onLoginSuccess.
     */
    private fun showProgress(loggingIn: Boolean) {
        val dialog = loadingDialog
        dialog.setMessage(if (loggingIn) R.string.signing_in else R.string.fl_account_progress_create)
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showLoginError(generic: Boolean, message: String?) {
        // A null or blank message falls back to please_try_again_later. When generic is true it
        // shows an alert with OK and a Help button that opens the help URL; when false it shows
        // the account-creation failure dialog.
        val messageString = if (message.isNullOrBlank()) {
            getString(R.string.please_try_again_later)
        } else {
            message
        }
        if (generic) {
            val dialog = FLAlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.generic_login_err_title))
            dialog.setPositiveButton(R.string.ok_button, null)
            dialog.setNegativeButton(R.string.help_button) { _, _ -> openHelp() }
            dialog.setMessage(messageString)
            showDialog(dialog)
        } else {
            ErrorDialogs.show(
                    this,
                    getString(R.string.createaccount_failed_title),
                    messageString,
                    false)
        }
    }

    /**
     * Returns RESULT_OK with whether an existing account was used and posts a logged-in or
     * account-created event. finish only starts the exit animation, so the briefing follow-ups
     * below still run: the post-login account setup and, if requested, a fresh main task that
     * replaces the whole back stack.
     */
    private fun finishWithResult(loggedIntoExisting: Boolean) {
        setResult(Activity.RESULT_OK, Intent()
                .putExtra("logged_into_existing_account", loggedIntoExisting))
        val event = if (loggedIntoExisting) UserLoggedInEvent() else AccountCreatedEvent()
        UserEventBus.instance.post(event)
        finish()

        // Handle cases when creating an account from a briefing
        if (intent.getBooleanExtra("extra_setup_account_after_login", false)) {
            AccountHelper.setUpAccountAfterLogin(loggedIntoExisting, navFrom)
        }
        if (intent.getBooleanExtra("extra_launch_main_activity_after_login", false)) {
            val mainActivityIntent = LaunchActivity.createIntent(this, "firstlaunch")
            // Clear the activity stack and start a new one.
            mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(mainActivityIntent)
        }
    }

    /**
     * The enum's index selects the flipper child, so the enum order and the layout's child order
     * have to agree.
     */
    private fun setNavState(navState: AccountLoginNavState) {
        model.navState = navState
        viewFlipper.displayedChild = navState.index
    }

    private fun setInputState(inputState: AccountLoginInputState) {
        // The state is stored before the password is cleared, so the password watchers triggered
        // by clearing recompute the Next button against the new state. The password field is shown
        // and focused in every state except the base one, and the help link appears only for
        // INPUT_PASSWORD_LOGIN.
        model.inputState = inputState
        emailHeaderTextView.setText(inputState.headerTextResId)
        emailSubheaderTextView.setText(inputState.subheaderTextResId)
        emailNextButton.setText(inputState.buttonTextResId)
        passwordEditText.setText(null)
        passwordInputLayout.error = null
        if (inputState == baseInputType) {
            passwordInputLayout.visibility = View.GONE
        } else {
            passwordInputLayout.visibility = View.VISIBLE
            passwordEditText.requestFocus()
        }
        helpLinkTextView.visibility = if (inputState == AccountLoginInputState.INPUT_PASSWORD_LOGIN) View.VISIBLE else View.GONE
    }

    // Internal models

    protected class AccountLoginViewModel : FlipboardViewModel() {
        /**
         * Flow state kept across recreation: whether a login finished, the credential's id token,
         * the current screen and input state, and the last identifier checked with the server.
         */
        var loginCompleted = false
        var idToken: String? = null
        private var initialized = false
        var navState: AccountLoginNavState = AccountLoginNavState.BUTTONS
        var inputState: AccountLoginInputState = AccountLoginInputState.INPUT_EMAIL
        var lastCheckedInput: String = ""

        // Runs the block only the first time it is called for this model.
        fun initialize(initialization: (AccountLoginViewModel) -> Unit) {
            if (!initialized) {
                initialized = true
                initialization(this)
            }
        }
    }

    companion object {
        /**
         * Launches for a result and passes resultCode and data to the callback. The zero
         * transition leaves the screen's own slide-in as its only entry animation.
         */
        @JvmStatic
        fun startForLoginResult(activity: ActivityLogger, loginOnly: Boolean, inFirstLaunch: Boolean, navFrom: String?, requestCode: Int, initializedFromBriefing: Boolean, handleLoginResult: (resultCode: Int, data: Intent?) -> Unit) {
            val intent = createIntent(activity, loginOnly, inFirstLaunch, navFrom, initializedFromBriefing)
            activity.startActivityForResult(intent, requestCode) { resultCode, data -> handleLoginResult(resultCode, data) }
            activity.overridePendingTransition(0, 0)
        }

        /**
         * Launches without a result. The setup and launch-main flags replace the false setup flag
         * stored by createIntent, so finishWithResult sets up the account and starts a fresh main
         * task. The transition override applies only when the context is an Activity.
         */
        @JvmStatic
        fun startFromBriefing(context: Context, loginOnly: Boolean, inFirstLaunch: Boolean, navFrom: String, action: BriefingAction) {
            val intent = createIntent(context, loginOnly, inFirstLaunch, navFrom)
            intent.putExtra("extra_setup_account_after_login", true)
            intent.putExtra("extra_launch_main_activity_after_login", true)
            intent.putExtra("briefing_action_type", action.type)
            intent.putExtra("briefing_topic_name", action.topicName)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(0, 0)
        }

        /**
         * Uses a fixed request code and reports success only for RESULT_OK. Leaving with back,
         * which calls finish without setting a result, reports false.
         */
        @JvmStatic
        fun startForBriefingResult(activity: ActivityLogger, navFrom: String, action: BriefingAction, onResult: (success: Boolean) -> Unit) {
            val intent = createIntent(activity, false, false, navFrom)
            intent.putExtra("briefing_action_type", action.type)
            intent.putExtra("briefing_topic_name", action.topicName)
            activity.startActivityForResult(intent, 2421) { resultCode, _ -> onResult(resultCode == Activity.RESULT_OK) }
            activity.overridePendingTransition(0, 0)
        }

        /**
         * Stores the login-only, first-launch, briefing-initialized and source values and the
         * post-login setup flag; callers add the briefing action extras and the launch-main flag
         * themselves.
         */
        fun createIntent(context: Context, loginOnly: Boolean, inFirstLaunch: Boolean, navFrom: String?, initializedFromBriefing: Boolean = false, setupAccountAfterLogin: Boolean = false): Intent {
            val intent = Intent(context, AccountLoginActivity::class.java)
            intent.putExtra("extra_is_login_only", loginOnly)
            intent.putExtra("in_first_launch", inFirstLaunch)
            intent.putExtra("extra_initialized_from_briefing", initializedFromBriefing)
            intent.putExtra("extra_nav_from", navFrom)
            intent.putExtra("extra_setup_account_after_login", setupAccountAfterLogin)
            return intent
        }
    }
}
