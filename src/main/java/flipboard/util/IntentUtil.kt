package flipboard.util

import android.content.Context
import android.content.Intent
import flipboard.activities.DetailActivity

/**
 * Builds the intent for DetailActivity. The extra keys are plain strings, so the receiving screen
 * must read the same ones. A null section or navFrom is still put.
 */
object IntentUtil {

    /** Opens the item of the section; [itemOnly] leaves out the page of more from the section. */
    @JvmStatic
    fun createItemIntent(context: Context, itemId: String, sectionId: String?, itemOnly: Boolean, navFrom: String?): Intent =
            Intent(context, DetailActivity::class.java).putExtra("extra_item_id", itemId).putExtra("extra_section_id", sectionId)
                    .putExtra("extra_item_only", itemOnly).putExtra("extra_nav_from", navFrom)
}
