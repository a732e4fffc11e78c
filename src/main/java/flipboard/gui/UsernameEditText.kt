/*
 * Provides a username field that checks input as it changes. Each constructor forces ASCII input
 * and subscribes to text changes: UsernameTextChanges sees every change, and text that passes
 * NonEmptyFilter reaches UsernameCheckHandler once 500 ms pass without another edit. validate
 * tests the text against local rules and the stored checkResponse in a fixed order, shows gray or
 * red helper text, and stores the outcome in valid.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import flipboard.app.R
import flipboard.model.flapresponse.CheckUsernameResponse
import flipboard.service.FlipboardManager
import core.util.rx.ObserverAdapter
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class UsernameEditText : FLEditText {
    constructor(context: Context) : super(context) {
        imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII
        // Because UsernameTextChanges runs before the filter, it also sees a cleared field. The
        // debounce means typing "abc" quickly yields one handler call, for "abc" only.
        RxTextView.textChanges(this)
                .doOnNext(UsernameTextChanges(this))
                .filter(NonEmptyFilter)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .doOnNext(UsernameCheckHandler(this))
                .subscribe(ObserverAdapter())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII
        RxTextView.textChanges(this)
                .doOnNext(UsernameTextChanges(this))
                .filter(NonEmptyFilter)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .doOnNext(UsernameCheckHandler(this))
                .subscribe(ObserverAdapter())
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII
        RxTextView.textChanges(this)
                .doOnNext(UsernameTextChanges(this))
                .filter(NonEmptyFilter)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .doOnNext(UsernameCheckHandler(this))
                .subscribe(ObserverAdapter())
    }

    companion object {
        /**
         * Exposes the partial pattern of 1 to 15 allowed characters, not the 3 to 15 one, so a
         * prefix such as "a" still matches.
         */
        val pattern: Pattern
            get() = partialUsernamePattern

        private val usernamePattern = Pattern.compile("[a-zA-Z0-9_]{3,15}")
        private val partialUsernamePattern = Pattern.compile("[a-zA-Z0-9_]{1,15}")

        /**
         * matches requires the whole text to fit, so "ab_1" passes while "ab c" fails.
         */
        private fun CharSequence.matchesUsername() =
                isNotBlank() && usernamePattern.matcher(this).matches()
    }

    private val colorGray by bindColor(R.color.gray_light)

    private val colorRed by bindColor(R.color.brand_red)

    /**
     * Called when your validation state changes
     */
    var onStateChanged: () -> Unit = DefaultCallback

    /**
     * Contains the username check result for [valid]
     */
    internal var checkResponse: CheckUsernameResponse? = null

    /**
     * Returns true if you can submit this username
     */
    override var valid = true
        private set

    /**
     * The setter revalidates before notifying, so listeners see helper text and valid that already
     * reflect the new rule.
     */
    var allowEmptyInput = false
        set(value) {
            field = value
            validate()
            onStateChanged()
        }

    /**
     * Shows a status
     */
    private fun showStatus(isValid: Boolean, text: Int) {
        setHelperText(context.getString(text))
        setHelperTextColor(if (isValid) colorGray else colorRed)
    }

    /**
     * The first matching branch wins. The user's current flipboard username passes before any
     * length or character rule, and a locally valid name counts as valid while its check is
     * pending. Examples: "ab" is too short, "abc!" has invalid characters, and "abcd" with an
     * unavailable response for "abcd" is taken.
     */
    override fun validate(): Boolean {
        val username = text.toString()
        val response = checkResponse
        val isBlank = username.isEmpty()

        val isValid = when {
            username == FlipboardManager.instance.user.getUsernameForService("flipboard") -> {
               showStatus(true, R.string.fl_account_username_status_current)
                true
            }
            allowEmptyInput && isBlank -> {
                showStatus(true, R.string.optional)
                true
            }
            !allowEmptyInput && isBlank -> {
                showStatus(false, R.string.fl_account_reason_required)
                false
            }
            username.length < 3 -> {
                showStatus(false, R.string.fl_account_reason_too_short)
                false
            }
            username.length > 15 -> {
                showStatus(false, R.string.fl_account_reason_too_long)
                false
            }
            !username.matchesUsername() -> {
                showStatus(false, R.string.fl_account_reason_invalid_characters)
                false
            }
            // Also taken when checkResponse is null, because the text here is non-empty and never
            // equals a null username.
            username != response?.username -> {
                showStatus(true, R.string.fl_account_username_status_checking)
                true
            }
            response != null && !response.available -> {
                showStatus(false, R.string.fl_account_reason_taken)
                false
            }
            else -> {
                showStatus(true, R.string.fl_account_username_status_available)
                true
            }
        }
        valid = isValid
        return isValid
    }
}
