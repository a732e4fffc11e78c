/*
 * Turns like and share taps into server calls. toggleLike first sends an anonymous user through
 * sign-in, asks a Facebook-linked user about sharing there, and otherwise runs the like action at
 * once. setLiked flips the item's liked flag as soon as it is subscribed, restores the flag on
 * error, and posts the item on the likes bus however the call ends. shareItem either asks the same
 * Facebook question or calls the server's share and shows a success or error toast. The question's
 * answer is looked for under implicit_share_facebook in the Facebook settings, and the question is
 * asked while that key is absent.
 */
package flipboard.util

import android.app.Activity
import core.util.observeOnMain
import core.util.rx.EventBus
import core.util.subscribeOnIo
import flipboard.activities.AccountLoginActivity
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.gui.Toaster
import flipboard.gui.dialog.ConfirmDialog
import flipboard.gui.dialog.DialogListener
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.settings.Facebook
import flipboard.settings.Settings

/** The user's likes and shares (the social service). */
object SocialHelper {
    /** Items whose like the server answered. */
    val likes = EventBus<FeedItem>()
    /**
     * A getter, so the settings are looked up on each use rather than once.
     */
    private val prefs get() = Settings.getPrefsFor(Facebook::class.java)

    /** An anonymous user signs in first. */
    @JvmStatic
    fun toggleLike(activity: ActivityLogger, section: Section, item: FeedItem, primaryItem: FeedItem, navFrom: String) {
        val user = FlipboardManager.instance.user
        val like = LikeToggleAction(item, primaryItem, section, navFrom, section.service, activity)
        when {
            // The login screen's result goes to the confirmation callback as true only for
            // RESULT_OK.
            user.isAnonymous -> activity.startActivityForResult(AccountLoginActivity.createIntent(activity, false, false, navFrom), 2424) { result, _ ->
                ConfirmationCallback(activity, section, item, primaryItem, navFrom)(result == Activity.RESULT_OK)
            }
            // Asked only when liking, not unliking, with a linked Facebook account and no stored
            // answer; the like action is then handed to the dialog's listener instead of running
            // here.
            !item.isLiked && user.getAccount("facebook") != null && !prefs.contains("implicit_share_facebook") -> ask(activity, FacebookShareToggleListener(prefs, like))
            else -> like()
        }
    }

    /** The item shows the new state at once, the old one again if the server fails; the user counts what the server takes. */
    fun setLiked(primaryItem: FeedItem, item: FeedItem, section: Section, navFrom: String, liked: Boolean, service: String) =
            FlipboardManager.instance.flap.setLiked(service, section.sectionId, item.id, liked, navFrom).subscribeOnIo().observeOnMain()
                    .doOnSubscribe { item.isLiked = liked }.doOnError { item.isLiked = !liked }.doFinally { likes.post(item) }
                    .doOnNext { FlipboardManager.instance.user.countLike(liked) }

    /** A Facebook user is asked once, if [askFirst], if likes and flips go there too. */
    @JvmStatic
    fun shareItem(service: ConfigService, item: FeedItem, askFirst: Boolean, activity: ActivityLogger, section: Section, navFrom: String) {
        if (askFirst && service.id == "facebook" && !prefs.contains("implicit_share_facebook")) {
            ask(activity, FacebookShareConfirmListener(prefs, service, item, askFirst, activity, section, navFrom))
            return
        }
        FlipboardManager.instance.flap.share(service.id, section.sectionId, item.id, navFrom).subscribeOnIo().observeOnMain().subscribe(
                { Toaster.showSuccess(activity, activity.getString(R.string.shared_message, service.name)) }, { Toaster.showError(activity, it.message) })
    }

    private fun ask(activity: ActivityLogger, listener: DialogListener) = ConfirmDialog().apply {
        setTitle(activity.getString(R.string.facebook_implicit_share_facebook))
        setPositiveButtonText(R.string.ok_button)
        setNegativeButtonText(R.string.not_now_button)
        setListener(listener)
    }.show(activity.supportFragmentManager, "implicit_share")
}
