/*
 * Toggles the media controller's visibility on each tap of the video, but only while the activity
 * is active and not finishing.
 */
package flipboard.activities;

import flipboard.gui.VideoPlayerView;

class VideoPlayPauseListener implements VideoPlayerView.TapListener {

    final VideoActivity activity;

    VideoPlayPauseListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onTap() {
        if (this.activity.active && !this.activity.isFinishing()) {
            if (this.activity.mediaController.isShowing()) {
                this.activity.mediaController.hide();
            } else {
                this.activity.mediaController.show();
            }
        }
    }

}
