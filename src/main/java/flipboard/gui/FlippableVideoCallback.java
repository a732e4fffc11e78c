/*
 * Keeps a flippable video in step with its activity: a Resumed lifecycle event resumes playback
 * with true and a Paused event pauses it. Other events reach only the base observer.
 */
package flipboard.gui;

import common.toolbox.ActivityLifecycle;
import core.util.rx.ObserverAdapter;

class FlippableVideoCallback extends ObserverAdapter<Object> {
    final FLFlippableVideoView videoView;

    FlippableVideoCallback(FLFlippableVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void onNext(Object event) {
        super.onNext(event);
        if (event instanceof ActivityLifecycle.Event.Resumed) {
            videoView.resumePlayback(true);
        } else if (event instanceof ActivityLifecycle.Event.Paused) {
            videoView.pausePlayback();
        }
    }
}
