/*
 * Runs the confirmed deletion of a magazine from the dialog's positive button. A missing or empty
 * id shows an error at once. If the magazine cache can remove the section, removal runs on an I/O
 * thread behind a loading dialog, and its error or success is handled on the main thread by the
 * two consumers. Otherwise the id goes straight to MagazineUtil.
 */
package flipboard.gui.board

import android.support.v4.app.DialogFragment
import core.R
import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.gui.dialog.DialogListener
import flipboard.gui.dialog.LoadingDialog
import flipboard.io.UserDataCache
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.MagazineUtil
import flipboard.util.bindToActivity

/**
 * The listener to when user choose to delete magazine.
 */
class DeleteMagazineDialogListener internal constructor(
        val activity: ActivityLogger?,
        val section: Section,
        val magazineId: String?,
        val methodEventData: UsageEvent.MethodEventData,
        val navFrom: String)
    : DialogListener() {

    override fun onPositiveClicked(dialog: DialogFragment) {
        super.onPositiveClicked(dialog)

        // Null and empty ids are both rejected here, so the later branches always work with a
        // non-empty magazineId.
        if (magazineId == null || magazineId.isEmpty()) {
            MagazineDeleteHelper.showDeleteError(activity)
        } else if (UserDataCache.magazines.canRemove(section)) {
            val loadingDialog = LoadingDialog()
            loadingDialog.setMessageResource(R.string.loading)
            loadingDialog.show(activity, " delete_magazine")
            // doFinally dismisses the loading dialog whether the removal fails, completes or is
            // disposed through bindToActivity; subscribing with ObserverAdapter is what starts the
            // chain.
            UserDataCache.removeMagazine(section, "profile").subscribeOnIo().observeOnMain()
                    .bindToActivity(activity)
                    .doOnError(DeleteErrorConsumer(this))
                    .doOnNext(DeleteSuccessConsumer(this))
                    .doFinally(DismissDialogAction(loadingDialog))
                    .subscribe(ObserverAdapter())
        } else {
            // Reached when the cache reports it cannot remove this section; no loading dialog or
            // usage event is involved on this path.
            MagazineUtil.removeMagazine(activity, magazineId)
        }
    }
}
