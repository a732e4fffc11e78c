package flipboard.gui;

import android.content.Context;
import android.widget.FrameLayout;

import flipboard.app.R;

/** A magazine's tile: its cover with its title over the bottom. */
public class MagazineTileView extends FrameLayout {

    public MagazineTileView(Context context) {
        super(context);
        // The tile's layout is inflated into this frame, which becomes its parent.
        inflate(context, R.layout.magazine_tile, this);
    }
}
