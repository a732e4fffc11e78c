/*
 * Adapts the video activity to the media controls' player interface. Queries and seeks go straight
 * to the video view, while pause and start also notify the ad tracker when one exists. Pause
 * reports a pause event with the usage source; start sends the metrics' resume URL.
 */
package flipboard.activities;

import common.video.UsageValues;
import common.video.VideoControls;
import flipboard.gui.board.VideoTracking;
import flipboard.service.AdHelper;

class VideoMediaControlAdapter implements VideoControls.Player {

    final VideoActivity activity;

    VideoMediaControlAdapter(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void trackControlEvent() {
        VideoTracking.trackEvent(this.activity.metricValues, this.activity.ad, this.activity.adPlacement);
    }

    @Override
    public int getBufferPercentage() {
        return this.activity.videoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return this.activity.videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return this.activity.videoView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return this.activity.videoView.isPlaying();
    }

    @Override
    public void pause() {
        this.activity.videoView.pause();
        // The ad tracker is optional; without it only the view and the metric tracking run.
        if (this.activity.adTracker != null) {
            this.activity.adTracker.onPause();
        }
        VideoTracking.trackPause(this.activity.metricValues, this.activity.ad, UsageValues.getUsageValue(this.activity.usageSource), this.activity.adPlacement);
    }

    @Override
    public void seekTo(int position) {
        this.activity.videoView.seekTo(position);
    }

    @Override
    public void start() {
        this.activity.videoView.start();
        if (this.activity.adTracker != null) {
            this.activity.adTracker.onStart();
        }
        // Without metric values there is no resume URL, so start only plays the view and notifies
        // the tracker.
        if (this.activity.metricValues != null) {
            AdHelper.trackUrl(this.activity.metricValues.getResume(), this.activity.ad, true, this.activity.adPlacement);
        }
    }

}
