/*
 * Inflates the profile header layout into itself and keeps references to its four child views.
 * Callers hook clicks on the avatar and name through one listener, and on the followers link
 * through another. refresh reads the current user's "flipboard" service account and fills the
 * views. Without that account, it shows the anonymous name and no username, and it hides the
 * followers link.
 */
package flipboard.gui.board

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import flipboard.app.R
import flipboard.service.FlipboardManager
import flipboard.util.ImageLoader

/**
 * The top of the profile page: the user's avatar, name and username, and the followers link.
 */
class ProfileHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val avatarView: ImageView
    private val nameView: TextView
    private val usernameView: TextView
    private val followersView: TextView

    init {
        View.inflate(context, R.layout.profile_header, this)
        avatarView = findViewById(R.id.profile_header_avatar)
        nameView = findViewById(R.id.profile_header_name)
        usernameView = findViewById(R.id.profile_header_username)
        followersView = findViewById(R.id.profile_header_followers)
    }

    fun setOnProfileClickListener(listener: OnClickListener) {
        // The avatar and the name share one listener, so a tap on either opens the same place.
        avatarView.setOnClickListener(listener)
        nameView.setOnClickListener(listener)
    }

    fun setOnFollowersClickListener(listener: OnClickListener) = followersView.setOnClickListener(listener)

    /** Shows the current user as the server last described the user. */
    fun refresh(context: Context) {
        val user = FlipboardManager.instance.user
        val account = user.findServiceWithId("flipboard")
        nameView.text = if (account == null) context.getString(R.string.profile_anonymous_name) else account.name
        // A missing account or screenname sets the text to null. For example, the screenname
        // "reader" shows as "@reader".
        usernameView.text = account?.screenname?.let { "@$it" }
        followersView.visibility = if (account == null) View.GONE else View.VISIBLE
        // The avatar is circle-cropped, and the add-photo placeholder is set before load is
        // called.
        val loader = ImageLoader.with(context)
        loader.circleCrop()
        loader.placeholder(R.drawable.ic_add_a_photo_circle)
        loader.load(account?.userimage).into(avatarView)
    }
}
