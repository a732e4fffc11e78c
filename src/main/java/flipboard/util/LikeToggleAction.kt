/*
 * Flips an item's like state through the social service and shows a toast through
 * ErrorToastConsumer if the request fails. It can also send the source item's like metric to ad
 * tracking.
 */
package flipboard.util

import core.util.rx.ObserverAdapter
import flipboard.activities.ActivityLogger
import flipboard.model.FeedItem
import flipboard.service.AdManager
import flipboard.service.FlipboardManager
import flipboard.service.Section

internal class LikeToggleAction(private val item: FeedItem, private val sourceItem: FeedItem,
                            private val section: Section, private val navFrom: String,
                            private val service: String, val activity: ActivityLogger) : () -> Unit {
    override fun invoke() {
        // The requested state is the inverse of the current one, and it is also what
        // ErrorToastConsumer uses to word its message.
        val liked = !item.isLiked
        FlipboardManager.instance.socialService.setLiked(sourceItem, item, section,
                navFrom, liked, service)
                .doOnError(ErrorToastConsumer(this, liked))
                .subscribe(ObserverAdapter())

        // The like metric is sent only if item.isLiked reads true at this point and the source
        // item has both a flint ad and a like metric value.
        if (item.isLiked) {
            val flintAd = sourceItem.flintAd
            val metricValue = sourceItem.adMetricValues
            if (flintAd != null && metricValue != null
                    && metricValue.like != null) {
                AdManager.trackEvent(metricValue.like,
                        flintAd,
                        true,
                        false)
            }
        }
    }
}
