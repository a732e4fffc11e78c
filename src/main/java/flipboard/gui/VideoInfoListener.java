/*
 * Turns MediaPlayer buffering start and end notices into Buffering and Buffered StateEvents on the
 * video view's events stream; other info codes are ignored.
 */
package flipboard.gui;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final FLFlippableVideoView videoView;

    VideoInfoListener(FLFlippableVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                videoView.events.onNext(new FLFlippableVideoView.StateEvent(FLFlippableVideoView.State.Buffering));
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoView.events.onNext(new FLFlippableVideoView.StateEvent(FLFlippableVideoView.State.Buffered));
                break;
        }

        // Always returns false, reporting the info as unhandled for every code, including the two
        // it reacts to.
        return false;
    }
}
