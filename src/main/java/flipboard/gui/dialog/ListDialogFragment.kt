/*
 * Builds an alert dialog around a vertical RecyclerView. The title resource, adapter and cancel
 * callback are kept by the setters and are read only when the framework calls onCreateDialog, so
 * they must be set before the dialog is shown.
 */
package flipboard.gui.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * A dialog with a title over a list of rows, and a cancel button that tells the dialog listener.
 */
class ListDialogFragment : DialogFragment() {
    /**
     * Stays 0 until setTitleRes is called, and is passed to setTitle as a string resource id.
     */
    private var titleRes = 0
    private var adapter: RecyclerView.Adapter<*>? = null
    private var dialogListener: (() -> Unit)? = null

    fun setTitleRes(titleRes: Int) {
        this.titleRes = titleRes
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
    }

    fun setDialogListener(listener: () -> Unit) {
        dialogListener = listener
    }

    /**
     * With no adapter set the list is empty. A tap on cancel runs the listener if there is one,
     * and the negative button then dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        return AlertDialog.Builder(requireContext())
                .setTitle(titleRes)
                .setView(list)
                .setNegativeButton(android.R.string.cancel) { _, _ -> dialogListener?.invoke() }
                .create()
    }
}
