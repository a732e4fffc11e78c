package flipboard.gui;

import common.toolbox.ActivityLifecycle;
import common.toolbox.rx.ObserverAdapter;

/**
 * Ties video playback to the activity lifecycle: resume plays, pause stops.
 */
class FlippableVideoCallback extends ObserverAdapter<Object> {
    final FLFlippableVideoView videoView;

    FlippableVideoCallback(FLFlippableVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void a(Object event) {
        super.a(event);
        if (event instanceof ActivityLifecycle.Event.Resumed) {
            // Any other lifecycle event is ignored.
            videoView.resumePlayback(true);
        } else if (event instanceof ActivityLifecycle.Event.Paused) {
            videoView.pausePlayback();
        }
    }
}
