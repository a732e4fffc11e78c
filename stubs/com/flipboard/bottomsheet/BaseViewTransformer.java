/*
 * Stand-in for com.flipboard.bottomsheet's view transformer (the product maker's own library, not
 * fetched): moves a view along with a bottom sheet. Only the member the app calls.
 */
package com.flipboard.bottomsheet;

import android.view.View;

public abstract class BaseViewTransformer {

    /** The sheet of parent now sits translation pixels above its bottom edge. */
    public abstract void transformView(float translation, float maxTranslation, float peekedTranslation,
                                       BottomSheetLayout parent, View view);
}
