package com.rallelio.sdk.internal.util;

import android.graphics.Color;

public final class ButtonUtil {
    private ButtonUtil() {
    }

    /** The colour a "#RRGGBB"/"#AARRGGBB" string names, or 0 (unset) when it is missing or malformed. */
    public static int safeColorValue(String color) {
        if (color == null) {
            return 0;
        }
        try {
            // A malformed string throws IllegalArgumentException, and that maps to 0, which is
            // fully transparent.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
