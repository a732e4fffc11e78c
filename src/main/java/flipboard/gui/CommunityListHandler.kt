/*
 * Consumes a community list result by dropping the community whose remote id equals
 * excludedRemoteId. If any remain, it appends an uppercased plural groups header and one magazine
 * row per community to the shared items list, marks the host updated and refreshes its adapter.
 */
package flipboard.gui

import flipboard.app.R
import flipboard.model.CommunityListResult
import io.reactivex.functions.Consumer
import java.util.Locale

internal class CommunityListHandler(private val host: CommunityFragment, private val excludedRemoteId: String, private val items: MutableList<Any>) :
        Consumer<CommunityListResult> {
    override fun accept(result: CommunityListResult) {
        val communities = result.communities?.filter { it.remoteid != excludedRemoteId }
        // A null or fully filtered list leaves items and the adapter untouched, so no lone header
        // appears.
        if (communities != null && communities.isNotEmpty()) {
            items.add(CommunityFragment.Row.Header(host.activity.resources.getString(R.string.profile_metric_groups_plural).uppercase(Locale.getDefault())))
            items.addAll(communities.map { CommunityFragment.Row.Magazine(it) })
            host.markAsUpdated(items)
            host.adapter.notifyDataSetChanged()
        }
    }
}
