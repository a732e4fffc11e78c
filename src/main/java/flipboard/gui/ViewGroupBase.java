package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** The base of the app's view groups that measure and lay out their children themselves. */
public abstract class ViewGroupBase extends ViewGroup {

    public ViewGroupBase(Context context) {
        super(context);
    }

    public ViewGroupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroupBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
