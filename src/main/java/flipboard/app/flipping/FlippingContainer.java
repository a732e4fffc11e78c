package flipboard.app.flipping;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** One page of a {@link FlipView}: holds the page's view. */
public class FlippingContainer extends FrameLayout {

    public FlippingContainer(Context context) {
        super(context);
    }

    /** The page's view. */
    public View getChild() {
        // addPage puts exactly one view in each container, so this is that page.
        return getChildAt(0);
    }
}
