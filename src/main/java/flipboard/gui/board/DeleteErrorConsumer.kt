/*
 * On a failed magazine removal, logs a delete usage event with the listener's section, method data
 * and origin, passing 0 where the success path passes 1, then shows the delete error.
 */
package flipboard.gui.board

import flipboard.toolbox.usage.UsageEvent
import io.reactivex.functions.Consumer

internal class DeleteErrorConsumer(private val listener: DeleteMagazineDialogListener) : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        MagazineDeleteHelper.logUsageEvent(listener.section, UsageEvent.EventDataType.delete, listener.methodEventData, listener.navFrom, 0)
        MagazineDeleteHelper.showDeleteError(listener.activity)
    }
}
