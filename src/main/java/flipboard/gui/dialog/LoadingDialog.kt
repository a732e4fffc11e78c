package flipboard.gui.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import flipboard.app.R
import flipboard.gui.LoadingIndicator

/** A spinner with a message over the screen while work is under way, shown under a tag. */
class LoadingDialog : DialogFragment() {
    /**
     * This is the default until setMessageResource is called. It takes effect only before the
     * dialog is created.
     */
    private var messageRes = R.string.loading

    fun setMessageResource(messageRes: Int) {
        this.messageRes = messageRes
    }

    /** Shows the dialog on the activity, when there is one. */
    fun show(activity: FragmentActivity?, tag: String) {
        // With a null activity nothing is shown and no error is raised.
        activity?.let { show(it.supportFragmentManager, tag) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            LoadingIndicator(requireContext()).apply { setMessage(messageRes) }
}
