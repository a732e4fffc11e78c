package flipboard.activities

/** The image popup screen; so far only its popup's states. */
class ImagePopupActivity {
    class Popup {
        /**
         * The popup's states, in order: shown, about to go, gone.
         */
        enum class State { SHOWING, WILL_DISMISS, DISMISSED }
    }
}
