/*
 * Handles the buttons of a dialog that edits either a magazine's title or its description. A valid
 * field updates one of the two from the typed text, keeps the other from tocSection, and closes
 * the dialog. An invalid field shakes and leaves the dialog open. The soft keyboard is hidden when
 * the dialog finishes.
 */
package flipboard.gui.board

import android.support.v4.app.DialogFragment
import core.util.AndroidUtil.hideSoftKeyboard
import core.util.shake
import flipboard.activities.ActivityLogger
import flipboard.gui.dialog.DialogListener
import flipboard.gui.dialog.EditTextDialog
import flipboard.model.TocSection
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

class EditTextDialogListener internal constructor(
        private val editTextDialog: EditTextDialog,
        private val editingTitle: Boolean,
        private val activity: ActivityLogger,
        private val section: Section,
        private val tocSection: TocSection,
        private val methodEventData: UsageEvent.MethodEventData,
        private val navFrom: String)
    : DialogListener() {

    override fun onDialogFinished(dialog: DialogFragment) {
        hideSoftKeyboard(activity)
    }

    override fun onNegativeClicked(dialog: DialogFragment) {
        dialog.dismiss()
    }

    override fun onPositiveClicked(dialog: DialogFragment) {
        val field = editTextDialog.editText
        // Without an edit text the click does nothing and the dialog stays open.
        if (field == null) {
            return
        }
        if (field.valid) {
            // editingTitle decides which value comes from the field; the other is passed through
            // unchanged from tocSection.
            if (editingTitle) {
                MagazineActions.updateMagazine(activity, section, tocSection, field.text.toString(), tocSection.description,
                        methodEventData, navFrom)
            } else {
                MagazineActions.updateMagazine(activity, section, tocSection, tocSection.title,
                        field.text.toString(), methodEventData, navFrom)
            }
            dialog.dismiss()
        } else {
            // The dialog is not dismissed here, so the user can correct the text and press again.
            shake(field).start()
        }
    }
}
