package flipboard.gui.board

import app.R

/** Finishes the edit and shows an error message. */
class EditMagazineErrorLambda(val owner: MagazineEditCallback) : Function0<Unit> {

    override fun invoke() {
        // Finishes the edit before showing the error, so the dialog is handled first.
        owner.onEditFinished()
        owner.activity.getToastManager().showError(owner.activity.getString(R.string.edit_magazine_error_message))
    }
}
