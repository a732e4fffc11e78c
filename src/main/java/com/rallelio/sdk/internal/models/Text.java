package com.rallelio.sdk.internal.models;

import android.widget.TextView;

/** A piece of copy and the colour it is shown in. */
public class Text {
    private final int color;
    private final String copy;

    public Text(int color, String copy) {
        this.color = color;
        this.copy = copy;
    }

    public String getCopy() {
        return copy;
    }

    /**
     * Copy and colour are set together, replacing whatever the view showed before.
     */
    public void applyTo(TextView view) {
        view.setText(copy);
        view.setTextColor(color);
    }
}
