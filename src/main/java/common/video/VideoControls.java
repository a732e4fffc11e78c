package common.video;

import android.content.Context;
import android.widget.MediaController;

/** The video's media controls; each time they come up, the player counts it. */
public class VideoControls extends MediaController {

    /** What the controls drive: all of it can pause and seek. */
    public interface Player extends MediaController.MediaPlayerControl {
        void trackControlEvent();

        default boolean canPause() { return true; }
        default boolean canSeekBackward() { return true; }
        default boolean canSeekForward() { return true; }
        default int getAudioSessionId() { return 0; }
    }

    private Player player;

    public VideoControls(Context context) {
        super(context);
    }

    public void setPlayer(Player player) {
        this.player = player;
        setMediaPlayer(player);
    }

    @Override
    public void show(int timeout) {
        // The event is counted only when the controls come up, not when the timeout of controls
        // already showing is renewed.
        if (!isShowing()) {
            // setPlayer must be called first, or this throws NullPointerException.
            player.trackControlEvent();
        }
        super.show(timeout);
    }
}
