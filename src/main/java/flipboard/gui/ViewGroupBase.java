package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

    /** The width the view takes in a row: its measured width and side margins; none when gone. */
    public static int measuredWidthOf(View view) {
        if (view.getVisibility() == GONE) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Margins count only with MarginLayoutParams; e.g. 100 px wide with 8 px on each side
        // takes 116.
        int margins = params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).leftMargin + ((MarginLayoutParams) params).rightMargin : 0;
        return view.getMeasuredWidth() + margins;
    }
}
