package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that runs its page's scripts and doesn't zoom. */
public class FLWebViewNoScale extends WebView {

    public FLWebViewNoScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so they hold for every page this view loads.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
    }
}
