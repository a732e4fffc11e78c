/*
 * Keeps its pages in FlippingContainers, with only the current one visible. A fling goes to the
 * nearest flip view up the parent chain that can move one page in the fling's direction. Every
 * flip publishes FLIP_WILL_COMPLETE before the swap and FLIPS_IDLE after it, and a flip view on
 * the new page publishes FLIPS_IDLE too. Listeners get these events through events(), which hides
 * the subject so that they cannot emit.
 */
package flipboard.app.flipping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Shows one of its pages; a fling up or down flips to the next or previous one, or an outer flip view's. */
public class FlipView extends FrameLayout {

    public enum FlipState {
        FLIP_WILL_COMPLETE, FLIPS_IDLE
    }

    public static class FlipEvent {
        public final FlipView source;
        public final FlipState state;
        /** The page of another flip view that holds the source, or null. */
        public final FlippingContainer container;

        FlipEvent(FlipView source, FlipState state, FlippingContainer container) {
            this.source = source;
            this.state = state;
            this.container = container;
        }
    }

    private final List<FlippingContainer> pages = new ArrayList<>();
    private final PublishSubject<FlipEvent> events = PublishSubject.create();
    private int current;
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes the detector receive the rest of the gesture,
            // including the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // An upward fling (negative velocity) asks for the next page and a downward one for
            // the previous page. If this view is on the last of its three pages, flipTo(3) fails
            // and the walk tries the enclosing flip view.
            for (ViewParent view = FlipView.this; view != null; view = view.getParent()) {
                if (view instanceof FlipView && ((FlipView) view).flipTo(((FlipView) view).current + (velocityY < 0 ? 1 : -1))) {
                    return true;
                }
            }
            return false;
        }
    });

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    public Observable<FlipEvent> events() {
        return events.hide();
    }

    public void addPage(View page, ViewGroup.LayoutParams params) {
        addPage(pages.size(), page, params);
    }

    public void addPage(int index, View page, ViewGroup.LayoutParams params) {
        FlippingContainer container = new FlippingContainer(getContext());
        container.addView(page, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the first page starts visible; later pages stay hidden until a flip shows them.
        container.setVisibility(pages.isEmpty() ? VISIBLE : INVISIBLE);
        // Inserting at or before the current page moves the current index up by one, so the same
        // page stays shown: with current at 2, an insert at 1 makes current 3.
        current += !pages.isEmpty() && index <= current ? 1 : 0;
        pages.add(index, container);
        addView(container);
    }

    public FlippingContainer getCurrentView() {
        return pages.isEmpty() ? null : pages.get(current);
    }

    public int getCurrentPage() {
        return current;
    }

    public int getPageCount() {
        return pages.size();
    }

    public boolean flipTo(int index) {
        // When the index is out of range or already shown, nothing changes and no event is sent.
        if (index < 0 || index >= pages.size() || index == current) {
            return false;
        }
        post(FlipState.FLIP_WILL_COMPLETE);
        pages.get(current).setVisibility(INVISIBLE);
        current = index;
        pages.get(current).setVisibility(VISIBLE);
        onShown();
        if (getCurrentView().getChild() instanceof FlipView) {
            ((FlipView) getCurrentView().getChild()).onShown();
        }
        return true;
    }

    public void onShown() {
        post(FlipState.FLIPS_IDLE);
    }

    private void post(FlipState state) {
        // The container is set only when this view sits directly in another flip view's page.
        events.onNext(new FlipEvent(this, state, getParent() instanceof FlippingContainer ? (FlippingContainer) getParent() : null));
    }
}
