/*
 * Sets the button to the requested follow state only when the operation reports success; on
 * failure the button is left unchanged.
 */
package flipboard.gui

internal class FollowChangeHandler(private val button: FollowButton, private val following: Boolean) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            button.setFollowing(following)
        }
    }
}
