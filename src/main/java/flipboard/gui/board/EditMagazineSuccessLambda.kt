package flipboard.gui.board

import app.R
import flipboard.service.FlipboardManager
import flipboard.service.SectionService

/** Stores the edited magazine, finishes the edit and refreshes the section. */
class EditMagazineSuccessLambda(val owner: MagazineEditCallback) : Function0<Unit> {

    override fun invoke() {
        // The user copy is updated before the refresh, so the refresh sees the edited magazine.
        FlipboardManager.getInstance().getUser().updateMagazine(owner.magazine)
        owner.onEditFinished()
        owner.activity.getToastManager().showSuccess(owner.activity.getString(R.string.done_button))
        // Passes true to refresh the section after the edit.
        SectionService.refresh(owner.section, true)
    }
}
