/*
 * Dialog-result callback that ignores the result value and reopens magazine editing for the
 * captured section, passing true along with the stored usage data and origin.
 */
package flipboard.gui.board

import flipboard.activities.ActivityLogger
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.DialogResult

internal class EditMagazineTitleLambda(
        private val activity: ActivityLogger?,
        private val section: Section,
        private val methodEventData: UsageEvent.MethodEventData,
        private val navFrom: String)
    : (DialogResult<Int>) -> Unit {

    override fun invoke(result: DialogResult<Int>) {
        MagazineActions.editMagazine(activity, section, true, methodEventData, navFrom)
    }

}
