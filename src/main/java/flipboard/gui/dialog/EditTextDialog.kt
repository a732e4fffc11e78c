package flipboard.gui.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.rengwuxian.materialedittext.validation.METValidator
import flipboard.gui.FLEditText

/**
 * A confirm dialog with a text field. Its positive button leaves it open: the listener checks the
 * entry and closes the dialog.
 */
class EditTextDialog : ConfirmDialog() {
    /** The text the field starts with. */
    var text: String? = null
    /** When set, a blank entry is refused with this message. */
    var requiredMessage: String? = null
    var editText: FLEditText? = null
        private set
    private var listener: DialogListener? = null

    /**
     * The listener is kept here as well, because onStart routes the positive button straight to
     * it.
     */
    override fun setListener(listener: DialogListener?) {
        super.setListener(listener)
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val field = FLEditText(requireContext())
        field.setText(text)
        requiredMessage?.let {
            field.addValidator(object : METValidator(it) {
                // Blank or whitespace-only text fails, so "   " is refused like "". The isEmpty
                // flag is ignored.
                override fun isValid(text: CharSequence, isEmpty: Boolean) = text.isNotBlank()
            })
        }
        // Exposed so the listener can read the entry and check it before closing the dialog.
        editText = field
        return (super.onCreateDialog(savedInstanceState) as AlertDialog).apply { setView(field) }
    }

    override fun onStart() {
        // The buttons exist only once super.onStart has shown the dialog. Replacing the button's
        // own handler stops AlertDialog from dismissing on a tap.
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onPositiveClicked(this) }
    }
}
