package flipboard.util

/** How the last login ended. */
object LoginState {
    /** True when the user signed in to an account that already existed, false after creating one. */
    @JvmStatic
    var loggedIntoExistingAccount = false
}
