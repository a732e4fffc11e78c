/*
 * Moves an icon button as a bottom sheet slides, keeping it at the sheet's edge.
 */
package flipboard.gui.board

import android.view.View
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.BaseViewTransformer
import flipboard.gui.IconButton

class IconBottomSheetCallback internal constructor(button: IconButton) : BaseViewTransformer() {
    private val iconButton: IconButton = button

    override fun transformView(translation: Float, maxTranslation: Float, peekTranslation: Float, parent: BottomSheetLayout, view: View?) {
        // The button's bottom is placed at parent.height - translation; for example, with height
        // 1000, translation 300 and button height 48, y is 652 and the bottom is at 700.
        iconButton.setY(parent.height - translation - iconButton.height)
    }
}
