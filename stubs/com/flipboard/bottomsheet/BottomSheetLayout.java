/*
 * Stand-in for com.flipboard.bottomsheet's BottomSheetLayout (the product maker's own library, not
 * fetched): the layout that holds a bottom sheet. Only what the app uses.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    public BottomSheetLayout(Context context) {
        super(context);
    }
}
