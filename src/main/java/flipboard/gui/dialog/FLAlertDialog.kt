/*
 * Gives the app's alert dialogs the support AlertDialog builder, adding nothing.
 */
package flipboard.gui.dialog

import android.content.Context
import android.support.v7.app.AlertDialog

/** The app's alert dialogs. */
object FLAlertDialog {
    class Builder(context: Context) : AlertDialog.Builder(context)
}
