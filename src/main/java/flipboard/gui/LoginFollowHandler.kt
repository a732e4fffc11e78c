package flipboard.gui

/**
 * Callback invoked after service login from FollowLoginDialog.
 */
internal class LoginFollowHandler(private val owner: FollowLoginDialog) : (Boolean) -> Unit {

    /**
     * Follows only if the login succeeded; a cancelled login leaves the button unchanged.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            owner.button.setFollowing(owner.following)
        }
    }
}
