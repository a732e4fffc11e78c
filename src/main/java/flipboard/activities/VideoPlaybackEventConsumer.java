/*
 * Reacts to network events for video playback: on a connected event it loads the video from its
 * URL or resumes the view.
 */
package flipboard.activities;

import android.net.Uri;

import flipboard.io.ConnectedEvent;
import flipboard.io.NetworkEvent;

class VideoPlaybackEventConsumer implements io.reactivex.functions.Consumer<NetworkEvent> {

    final VideoActivity activity;

    VideoPlaybackEventConsumer(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void accept(NetworkEvent evt) {
        // Other network event types are ignored.
        if (evt instanceof ConnectedEvent) {
            // Nothing played yet: start loading the video, otherwise resume it
            if (this.activity.videoView.getCurrentPosition() <= 0) {
                this.activity.playVideo(Uri.parse(this.activity.videoUrl));
            } else {
                this.activity.videoView.start();
            }
        }
    }

}
