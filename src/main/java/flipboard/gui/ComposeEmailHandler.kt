/*
 * Records an ad click, then opens the URL with ACTION_SENDTO, so an email app can compose a
 * message to the address it names.
 */
package flipboard.gui

import android.content.Intent
import android.net.Uri
import flipboard.util.ViewUtil

internal class ComposeEmailHandler(private val owner: AdActionView) : (String) -> Unit {

    override fun invoke(url: String) {
        owner.logClick()
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
        ViewUtil.getActivity(owner).startActivity(intent)
    }
}
