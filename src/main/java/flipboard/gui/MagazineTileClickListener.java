/*
 * Opens the held magazine in the grid's context when the view this listener is set on is clicked,
 * passing "content_guide" as the third argument of ActivityUtil.openMagazine.
 */
package flipboard.gui;

import android.view.View;

import flipboard.model.Magazine;
import flipboard.util.ActivityUtil;

/** Opens the tapped tile's magazine. */
class MagazineTileClickListener implements View.OnClickListener {
    final StaticMagazineGrid grid;
    final Magazine magazine;

    MagazineTileClickListener(StaticMagazineGrid grid, Magazine magazine) {
        this.grid = grid;
        this.magazine = magazine;
    }

    @Override
    public void onClick(View v) {
        ActivityUtil.openMagazine(grid.getContext(), magazine, "content_guide");
    }
}
