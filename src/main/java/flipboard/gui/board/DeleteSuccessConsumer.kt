/*
 * After a successful cache removal, logs the delete usage event with 1 as the last argument (the
 * error path passes 0) and then has MagazineUtil remove the magazine by id for the listener's
 * activity.
 */
package flipboard.gui.board

import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.MagazineUtil
import io.reactivex.functions.Consumer

internal class DeleteSuccessConsumer(private val listener: DeleteMagazineDialogListener) : Consumer<List<Section>> {
    override fun accept(sections: List<Section>?) {
        MagazineDeleteHelper.logUsageEvent(listener.section, UsageEvent.EventDataType.delete, listener.methodEventData, listener.navFrom, 1)
        MagazineUtil.removeMagazine(listener.activity, listener.magazineId)
    }
}
