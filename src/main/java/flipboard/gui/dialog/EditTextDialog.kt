package flipboard.gui.dialog

import android.support.v7.app.AlertDialog
import android.view.View
import com.rengwuxian.materialedittext.validation.METValidator
import flipboard.gui.FLEditText

/**
 * A dialog with a text field. Its positive button leaves it open: the listener checks the entry and
 * closes the dialog.
 */
class EditTextDialog : ConfirmDialog() {
    /** The text the field starts with. */
    var text: String? = null
    /** When set, a blank entry is refused with this message. */
    var requiredMessage: String? = null
    var editText: FLEditText? = null
        private set

    override fun createContentView(): View = FLEditText(requireContext()).also { field ->
        field.setText(text)
        requiredMessage?.let {
            field.addValidator(object : METValidator(it) {
                override fun isValid(text: CharSequence, isEmpty: Boolean) = text.isNotBlank()
            })
        }
        editText = field
    }

    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { dialogListener?.onPositiveClicked(this) }
    }
}
