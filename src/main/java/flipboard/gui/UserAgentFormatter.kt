/*
 * Function object that returns the user agent as formatted by AndroidUtil, for use wherever a
 * String-to-String function is expected.
 */
package flipboard.gui

import core.util.AndroidUtil

object UserAgentFormatter : (String) -> String {

    override fun invoke(userAgent: String): String {
        return AndroidUtil.formatFlipboardAndroidUserAgent(userAgent)
    }
}
