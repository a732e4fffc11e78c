/*
 * A plain AppCompat text view with one constructor for code and one for layout inflation;
 * FLStaticTextView builds on it.
 */
package flipboard.gui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The app's text view. */
public class FLTextView extends AppCompatTextView {

    public FLTextView(Context context) {
        super(context);
    }

    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
