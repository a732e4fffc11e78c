package flipboard.util

/** What a dialog ended with, such as the button pressed. */
class DialogResult<T>(val value: T)
