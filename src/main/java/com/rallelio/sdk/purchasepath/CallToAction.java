package com.rallelio.sdk.purchasepath;

/** The short prompt (icon, label, colour) that stands for a card while the card itself is hidden. */
public class CallToAction {
    /**
     * This is a drawable resource id. When PurchasePathBrowser draws it, 0 shows no icon.
     */
    private final int iconRes;
    private final String label;
    /**
     * The colour is an ARGB int, passed unchanged to setTextColor.
     */
    private final int color;

    public CallToAction(int iconRes, String label, int color) {
        this.iconRes = iconRes;
        this.label = label;
        this.color = color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
