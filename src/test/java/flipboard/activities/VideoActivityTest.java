/*
 * Plays videos opened from section and article screens and checks playback, controls and the usage
 * events sent to the server. setUp makes the io scheduler run work at once on the calling thread,
 * so server calls finish inside the test, and tearDown restores the default. events renders each
 * recorded usage event as its action followed by its data values, with the ad URL prefix cut out,
 * so tests can match a plain string. network swaps the active network and broadcasts the change as
 * a real connectivity change would.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import flipboard.app.R;
import flipboard.gui.FLFlippableVideoView;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.util.IntentUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Without the reset the trampoline handler would stay in place for later tests.
        RxJavaPlugins.reset();
    }

    private static void idle(long ms) {
        // Advances the looper's clock by the given time, running each task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String events() {
        // An event with action play and values null, progress, video-1, section, 50 and 1000
        // becomes "play[null, progress, video-1, section, 50, 1000]".
        return ((FlapServer) FlipboardManager.getInstance().getFlap()).getUsageEvents().stream()
                .map(e -> e.eventAction + "" + e.data.values()).collect(Collectors.joining(" ")).replace("https://ads.example/ad-1/", "");
    }

    private static int state(VideoView video) {
        return shadowOf(video).getCurrentVideoState();
    }

    private void network(NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the broadcast's receivers run before the caller asserts.
        idle(0);
    }

    @Test
    public void videoItemPlaysTapShowsControlsQuartersReportedReconnectResumes() {
        var section = Robolectric.buildActivity(SectionActivity.class, SectionActivity.createIntent(app, "verge-science", "", "")).setup().get();
        idle(0);
        ((ListView) section.findViewById(R.id.section_items)).performItemClick(null, 1, 1);
        var video = Robolectric.buildActivity(VideoActivity.class, shadowOf(section).getNextStartedActivity()).setup().get();
        assertEquals("https://videos.example/comet.mp4", shadowOf(video.videoView).getVideoURIString());
        assertEquals(START, state(video.videoView));
        // A tap on the video shows the media controls.
        video.videoView.performClick();
        assertTrue(video.mediaController.isShowing());

        shadowOf(video.videoView).setDuration(1000);
        // Seeking to 600 of 1000 ms passes the 25% and 50% marks but not 75%, so the last two
        // progress reports carry 25 and 50 with the duration.
        video.videoView.seekTo(600);
        idle(1000);
        assertTrue(events().endsWith("25, 1000] play[null, progress, video-1, section, 50, 1000]"));

        video.videoView.pause();
        var connected = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With the network gone the paused video stays paused; when it returns, playback starts
        // again.
        network(null);
        assertEquals(PAUSE, state(video.videoView));
        network(connected);
        assertEquals(START, state(video.videoView));
    }

    @Test
    public void adControlsReachTrackerFullBufferMarksBufferedButtonOpensAd() {
        var detail = Robolectric.buildActivity(DetailActivity.class, IntentUtil.createItemIntent(app, "travel-2", "topic-travel", true, "")).setup().get();
        idle(0);
        // Page 1 holds the ad whose video view opens VideoActivity.
        detail.flipView.flipTo(1);
        detail.flipView.getCurrentView().getChild().findViewById(R.id.ad_video).performClick();
        var video = Robolectric.buildActivity(VideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        idle(2000);
        video.mediaController.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        // After 2 s of play the pause key stops the tracker's clock, so five more seconds add
        // nothing to the played time.
        long played = video.adTracker.getPlayedMillis();
        idle(5000);
        assertTrue(played >= 2000 && played == video.adTracker.getPlayedMillis());
        video.mediaController.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertEquals(START, state(video.videoView));
        // Pause and resume each appear as ad metric events for ad-1, after the play event for the
        // pause.
        assertTrue(events().matches(".*play\\[topic-travel, pause, ad-1] ad_metric\\[pause, .* ad_metric\\[resume, ad-1, 1, true].*"));

        shadowOf(video.videoView).setDuration(1000);
        // Seeking to the 1000 ms end makes the tracker report completion.
        video.videoView.seekTo(1000);
        idle(1000);
        assertTrue(events().contains("ad_metric[complete, ad-1, 1, false]"));
        // A buffering update of 100 percent marks the ad as fully buffered.
        video.videoView.onBufferingUpdate(null, 100);
        assertTrue(video.adTracker.isBuffered());

        // The ad button logs a click, its metric and an open event, then starts an activity for
        // the ad's offer link.
        video.findViewById(R.id.video_ad_button).performClick();
        assertTrue(events().endsWith("ad_click[topic-travel, ad-1] ad_metric[click, ad-1, 1, true] ad_open[topic-travel, ad-1, https://trains.example/offer]"));
        assertEquals("https://trains.example/offer", shadowOf(video).getNextStartedActivity().getDataString());
    }

    @Test
    public void inlineVideoTellsBufferingAndErrorPausesWithActivity() {
        var detail = Robolectric.buildActivity(DetailActivity.class, IntentUtil.createItemIntent(app, "video-1", "verge-science", true, "")).setup();
        idle(0);
        // On the inline page child 2 is the video and child 1 the indicator shown while it
        // buffers.
        ViewGroup page = (ViewGroup) detail.get().flipView.getCurrentView().getChild();
        var video = (FLFlippableVideoView) page.getChildAt(2);
        // Subscribing here records the video's later state changes for the final check.
        var states = video.events.test().values();
        assertEquals(START, state(video));
        detail.pause();
        assertEquals(PAUSE, state(video));

        // The info listener is a private field, read by reflection so buffering events can be
        // delivered directly.
        var info = ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(video, "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertTrue(page.getChildAt(1).isShown());
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertFalse(page.getChildAt(1).isShown());
        // True means the error was handled.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        detail.resume();
        // After an error, resuming the screen does not restart the video.
        assertEquals(PAUSE, state(video));
        // The third recorded state is the error.
        assertEquals(FLFlippableVideoView.State.Error, states.get(2).state);
    }
}
