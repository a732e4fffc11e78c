package flipboard.activities

import android.os.Bundle
import flipboard.gui.board.SectionBoardController

/** Edits the user's home sections: shows the sheet of [SectionBoardController], and ends with it. */
class EditHomeActivity : ActivityLogger() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No content view is set here; the controller's sheet is all this screen shows.
        SectionBoardController(this).show()
    }
}
