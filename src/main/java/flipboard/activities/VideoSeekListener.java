/*
 * Marks the ad tracker as buffered once the video's buffer reaches one hundred percent; lower
 * updates, or no tracker, change nothing.
 */
package flipboard.activities;

import flipboard.gui.VideoPlayerView;

class VideoSeekListener implements VideoPlayerView.BufferListener {

    final VideoActivity activity;

    VideoSeekListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onBufferUpdate(int percentComplete) {
        if (percentComplete >= 100 && this.activity.adTracker != null) {
            this.activity.adTracker.setBuffered(true);
        }
    }

}
