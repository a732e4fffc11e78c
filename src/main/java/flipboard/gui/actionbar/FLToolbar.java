package flipboard.gui.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * A toolbar that can switch to a white bar with a black title.
 */
public class FLToolbar extends Toolbar {

    public FLToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Dark title on a light bar, for screens of light rows. */
    public void applyInvertedStyle() {
        setBackgroundColor(Color.WHITE);
        setTitleTextColor(Color.BLACK);
    }
}
