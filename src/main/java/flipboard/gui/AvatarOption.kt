package flipboard.gui

/** A row of the avatar source picker and what choosing it does. */
sealed class AvatarOption(val action: () -> Unit) {
    /** A row with the app's own icon and text. */
    class Resource(val textRes: Int, val iconRes: Int, action: () -> Unit) : AvatarOption(action)

    /** The user's picture on another service. */
    class Image(val name: String?, val imageUrl: String, action: () -> Unit) : AvatarOption(action)
}
