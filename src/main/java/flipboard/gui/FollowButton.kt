package flipboard.gui

import android.app.Activity
import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import core.util.observeOnMain
import flipboard.activities.AccountLoginActivity
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.gui.dialog.ConfirmDialog
import flipboard.gui.dialog.DialogListener
import flipboard.model.Ad
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.User
import flipboard.util.ViewUtil
import flipboard.util.bindTo

/**
 * Follows or unfollows its section for the user and shows whether the user follows it. Unfollowing asks first;
 * an anonymous user signs in first, and a user without an account on the section's service logs in there first.
 */
class FollowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    /** Told of the follow state that the server's answer brings. */
    fun interface SectionFollowedListener {
        fun onSectionFollowed(following: Boolean)
    }

    var section: Section? = null
        set(value) {
            field = value
            // Shows the new section's state without telling a listener.
            updateFollowState(null, value?.isFollowing == true)
        }

    /** Where the button shows and the ad it shows with: the follow and unfollow tell them. */
    var from: String? = null
    var ad: Ad? = null
    var sectionFollowedListener: SectionFollowedListener? = null
    /**
     * What the button shows, set by updateFollowState.
     */
    private var followed = false

    /** The service the user must log into before following the section, or null. */
    val service: String?
        get() = section?.service?.takeIf { it != "flipboard" && FlipboardManager.instance.user.getAccount(it) == null }

    init {
        // Shows follow until a section is set.
        updateFollowState(null, false)
        // A tap with no section does nothing.
        setOnClickListener { section?.let(::onTap) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Follow results from the user's section events update this button, on the main thread.
        User.sectionEventBus.events().observeOnMain().bindTo(this).subscribe(FollowResultConsumer(this))
    }

    private fun onTap(section: Section) {
        val activity = ViewUtil.getActivity(this) as ActivityLogger
        // Read once, since the getter looks up the account on each read.
        val service = service
        when {
            // Order matters: a followed section asks to unfollow before any sign-in or login
            // check.
            followed -> ask(activity, context.getString(R.string.unfollow_confirm_message, section.title), R.string.unfollow_button, UnfollowDialog(this, section))
            // Request code 2422. The handler is told whether sign-in succeeded.
            FlipboardManager.instance.user.isAnonymous -> activity.startActivityForResult(AccountLoginActivity.createIntent(activity, false, false, from),
                    2422) { result, _ -> FollowChangeHandler(this, true)(result == Activity.RESULT_OK) }
            // The service's configured name, or its id when it has no config.
            service != null -> ask(activity, context.getString(R.string.follow_login_message, FlipboardManager.instance.getConfigService(service)?.name ?: service),
                    R.string.log_in_button, FollowLoginDialog(this, section, true))
            else -> setFollowing(true)
        }
    }

    private fun ask(activity: ActivityLogger, message: String, confirm: Int, listener: DialogListener) = ConfirmDialog().apply {
        setMessage(message)
        setPositiveButtonText(confirm)
        setNegativeButtonText(R.string.cancel_button)
        setListener(listener)
    }.show(activity.supportFragmentManager, "follow_button")

    /** Follows or unfollows the section; the button shows the change once the server has it. */
    fun setFollowing(following: Boolean) {
        val section = section ?: return
        val user = FlipboardManager.instance.user
        // The text does not change here. Unfollowing also passes the section's unfollow ad metric.
        if (following) user.followSection(section, from, ad) else user.unfollowSection(section, true, from, section.adMetricValues?.unfollow, ad)
    }

    fun updateFollowState(listener: SectionFollowedListener?, following: Boolean) {
        followed = following
        setText(if (following) R.string.following_button else R.string.follow_button)
        // A null listener is allowed. The listener is told after the text changes.
        listener?.onSectionFollowed(following)
    }
}
