/*
 * Forwards the video view's playback progress to VideoTracking, together with the activity's item,
 * metrics, ad tracker, duration, origin and ad placement.
 */
package flipboard.activities;

import common.video.UsageValues;
import flipboard.gui.VideoPlayerView;
import flipboard.gui.board.VideoTracking;

class VideoBoardProgressListener implements VideoPlayerView.ProgressListener {

    final VideoActivity activity;

    VideoBoardProgressListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onProgress(int percentComplete) {
        // The duration is read from the view on each progress call.
        VideoTracking.trackProgress(this.activity.videoItem, percentComplete, this.activity.metricValues, this.activity.adTracker, this.activity.videoView.getDuration(), this.activity, UsageValues.getUsageValue(null), this.activity.origin, true, this.activity.adPlacement);
    }

}
