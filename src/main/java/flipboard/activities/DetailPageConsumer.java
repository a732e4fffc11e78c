/*
 * Stream subscriber that calls the detail activity's idle handler for every event it receives,
 * without inspecting the event.
 */
package flipboard.activities;

import flipboard.app.flipping.FlipView;
import io.reactivex.functions.Consumer;

class DetailPageConsumer implements Consumer<FlipView.FlipEvent> {
    final DetailActivity activity;

    DetailPageConsumer(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void accept(FlipView.FlipEvent event) {
        this.activity.onFlipsIdle();
    }
}
