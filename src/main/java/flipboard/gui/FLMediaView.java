package flipboard.gui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** The app's view of an image that {@link flipboard.util.ImageLoader} loads. */
public class FLMediaView extends AppCompatImageView {

    /**
     * Only the constructor used for inflation from a layout.
     */
    public FLMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
