/*
 * Records an ad click, then opens the dialer prefilled from the URL via ACTION_DIAL, which waits
 * for the user to place the call.
 */
package flipboard.gui

import android.content.Intent
import android.net.Uri
import flipboard.util.ViewUtil

internal class DialPhoneHandler(private val owner: AdActionView) : (String) -> Unit {

    override fun invoke(url: String) {
        owner.logClick()
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
        ViewUtil.getActivity(owner).startActivity(intent)
    }
}
