package flipboard.gui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View

/** A dialog with a title, a message and up to two buttons, whose clicks and end go to the dialog listener. */
open class ConfirmDialog : DialogFragment() {
    var title: String? = null
    var message: String? = null
    var positiveText: String? = null
    var negativeText: String? = null
    var dialogListener: DialogListener? = null

    /** The view under the message; none here. */
    protected open fun createContentView(): View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setView(createContentView())
            .setPositiveButton(positiveText) { _, _ -> dialogListener?.onPositiveClicked(this) }
            .setNegativeButton(negativeText) { _, _ -> dialogListener?.onNegativeClicked(this) }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDialogFinished(this)
    }
}
