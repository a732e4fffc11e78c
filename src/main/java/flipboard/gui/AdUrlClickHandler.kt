/*
 * Records an ad click on the owning AdActionView, then passes the URL and the item's ad to
 * AdManager to open.
 */
package flipboard.gui

import flipboard.service.AdManager
import flipboard.util.ViewUtil

internal class AdUrlClickHandler(private val owner: AdActionView) : (String) -> Unit {

    override fun invoke(url: String) {
        owner.logClick()
        AdManager.openClickUrl(ViewUtil.getActivity(owner), null, owner.itemData.flintAd, url)
    }
}
