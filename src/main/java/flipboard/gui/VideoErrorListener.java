/*
 * Handles MediaPlayer errors for a flippable video by setting its currentState to -1 and emitting
 * an Error StateEvent on its events stream.
 */
package flipboard.gui;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final FLFlippableVideoView videoView;

    VideoErrorListener(FLFlippableVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        videoView.currentState = -1;
        videoView.events.onNext(new FLFlippableVideoView.StateEvent(FLFlippableVideoView.State.Error));
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
