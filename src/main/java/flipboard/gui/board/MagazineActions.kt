package flipboard.gui.board

import android.app.Activity
import android.view.Menu
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.gui.dialog.ConfirmDialog
import flipboard.gui.dialog.EditTextDialog
import flipboard.gui.dialog.FLAlertDialog
import flipboard.gui.dialog.LoadingDialog
import flipboard.io.UserDataCache
import flipboard.model.Magazine
import flipboard.model.TocSection
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.DialogResult

/** What the owner of a magazine does with it on its section screen: edit its title or description, delete it. */
object MagazineActions {

    /** The magazines whose edit the server is saving: their Edit waits till it ends. */
    private val saving = mutableSetOf<String>()

    /** Offers Edit and Delete when the section is a magazine of the user. */
    @JvmStatic
    fun onCreateOptionsMenu(activity: Activity, menu: Menu, section: Section?) {
        if (section != null && UserDataCache.magazines.canRemove(section)) {
            activity.menuInflater.inflate(R.menu.magazine_owner, menu)
            // Edit stays off while this magazine's edit is saving; updateMagazine redraws the menu
            // so that this runs again.
            menu.findItem(R.id.edit_magazine).isEnabled = section.sectionId !in saving
        }
    }

    /** Edit asks which field to edit; Delete asks to confirm. False for other items. */
    @JvmStatic
    fun onOptionsItemSelected(activity: ActivityLogger, section: Section?, itemId: Int, navFrom: String): Boolean {
        // Every action here is logged as coming from the overflow menu.
        val method = UsageEvent.MethodEventData.overflow_menu
        if (section == null) {
            return false
        } else if (itemId == R.id.edit_magazine) {
            activity.showDialog(FLAlertDialog.Builder(activity)
                    .setTitle(R.string.edit_magazine)
                    .setPositiveButton(R.string.magazine_title_hint) { _, which -> EditMagazineTitleLambda(activity, section, method, navFrom)(DialogResult(which)) }
                    .setNeutralButton(R.string.magazine_description) { _, _ -> editMagazine(activity, section, false, method, navFrom) }
                    .setNegativeButton(R.string.cancel_button, null))
        } else if (itemId == R.id.delete_magazine) {
            val dialog = ConfirmDialog()
            dialog.setTitle(activity.getString(R.string.delete_magazine))
            dialog.setMessage(activity.getString(R.string.delete_magazine_confirm, section.title))
            dialog.setPositiveButtonText(R.string.delete_button)
            dialog.setNegativeButtonText(R.string.cancel_button)
            dialog.setListener(DeleteMagazineDialogListener(activity, section, section.sectionId, method, navFrom))
            dialog.show(activity.supportFragmentManager, "delete_magazine")
        } else {
            return false
        }
        return true
    }

    /** Opens the dialog that edits the magazine's title, or else its description; a title may not be blank. */
    fun editMagazine(activity: ActivityLogger?, section: Section, editingTitle: Boolean,
                     methodEventData: UsageEvent.MethodEventData, navFrom: String) {
        // Without an activity, no dialog is shown.
        activity ?: return
        // Title and description are copied into a TocSection, so the dialog edits the copy and not
        // the section.
        val tocSection = TocSection(section.sectionId, section.title, section.meta?.description)
        val dialog = EditTextDialog()
        dialog.setTitle(activity.getString(if (editingTitle) R.string.magazine_title_hint else R.string.magazine_description))
        dialog.text = if (editingTitle) tocSection.title else tocSection.description
        dialog.requiredMessage = if (editingTitle) activity.getString(R.string.magazine_title_required) else null
        dialog.setPositiveButtonText(R.string.save_button)
        dialog.setNegativeButtonText(R.string.cancel_button)
        dialog.setListener(EditTextDialogListener(dialog, editingTitle, activity, section, tocSection, methodEventData, navFrom))
        dialog.show(activity.supportFragmentManager, "edit_magazine")
    }

    /** Saves the title and description on the server behind a progress dialog; the callback tells how it went. */
    fun updateMagazine(activity: ActivityLogger, section: Section, tocSection: TocSection, title: String?, description: String?,
                       methodEventData: UsageEvent.MethodEventData, navFrom: String) {
        val magazine = Magazine()
        // Only the remote id, title and description are set: the object carries the edit, not the
        // whole magazine.
        magazine.remoteid = tocSection.remoteid
        magazine.title = title
        magazine.description = description
        val progress = LoadingDialog()
        progress.setMessageResource(R.string.saving_magazine)
        // Dialogs can be shown only on the main thread.
        FlipboardManager.instance.runOnMainThread(ShowEditingMagazineRunnable(progress, activity))
        // Marked as saving before the request, and the menu is redrawn, so Edit turns off at once.
        saving.add(magazine.remoteid)
        activity.invalidateOptionsMenu()
        // Given to the callback to end the saving state and turn Edit back on.
        val onComplete = Runnable {
            saving.remove(magazine.remoteid)
            activity.invalidateOptionsMenu()
        }
        FlipboardManager.instance.flap.updateMagazine(magazine.remoteid, title, description,
                MagazineEditCallback(section, methodEventData, navFrom, magazine, activity, onComplete, progress))
    }
}
