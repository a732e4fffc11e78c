package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;

/** A text view for text the user doesn't edit or select: titles and bylines. */
public class FLStaticTextView extends FLTextView {

    /**
     * Only the constructor used for inflation from a layout.
     */
    public FLStaticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
