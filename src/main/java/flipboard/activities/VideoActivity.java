/*
 * Takes a feed item and an optional ad as JSON extras, plays the item's source URL in a
 * VideoPlayerView, and anchors VideoControls to that view. createIntent serializes the ad apart
 * from the item, and onCreate puts it back on the item. With an ad, an AdTracker starts along with
 * playback and the ad button is shown. A network-events subscription lasts from onCreate to
 * onDestroy, and resumePosition lets onResume carry on from a saved position.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;

import java.util.Collections;

import common.video.VideoControls;
import core.json.JsonParser;
import flipboard.app.R;
import flipboard.gui.VideoPlayerView;
import flipboard.io.NetworkEvents;
import flipboard.model.Ad;
import flipboard.model.AdMetricValues;
import flipboard.model.FeedItem;
import flipboard.service.AdTracker;
import flipboard.service.Section;
import io.reactivex.disposables.Disposable;

/** Plays a video item with media controls; an ad's video tracks its metrics, and its button opens the ad. */
public class VideoActivity extends ActivityLogger {

    FeedItem videoItem;
    Ad ad;
    AdMetricValues metricValues;
    AdTracker adTracker;
    int adPlacement;
    String origin;
    /** The id of the section it came from, if any. */
    String usageSource;
    Section section;
    String videoUrl;
    VideoPlayerView videoView;
    VideoControls mediaController;
    /** Where playing goes on when the user is back from the ad's page. */
    int resumePosition;
    private Disposable networkEvents;

    public static Intent createIntent(Context context, FeedItem item, Ad ad, int adPlacement, String sectionId, String navFrom) {
        Gson gson = new Gson();
        // A direct ad's item holds the ad, which holds the item: the ad goes on its own, and the screen gives it back to the item.
        Ad itemAd = item.flintAd;
        item.flintAd = itemAd == ad ? null : itemAd;
        Intent intent = new Intent(context, VideoActivity.class).putExtra("extra_item", gson.toJson(item)).putExtra("extra_ad", gson.toJson(ad))
                .putExtra("extra_ad_placement", adPlacement).putExtra("extra_section_id", sectionId).putExtra("extra_nav_from", navFrom);
        // Restores the caller's item, so building the intent leaves it as it was.
        item.flintAd = itemAd;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen);
        videoItem = JsonParser.fromJson(getIntent().getStringExtra("extra_item"), FeedItem.class);
        ad = JsonParser.fromJson(getIntent().getStringExtra("extra_ad"), Ad.class);
        // Set to -1 when the extra is absent.
        adPlacement = getIntent().getIntExtra("extra_ad_placement", -1);
        usageSource = getIntent().getStringExtra("extra_section_id");
        origin = getIntent().getStringExtra("extra_nav_from");
        videoUrl = videoItem.sourceURL;
        // Only an intent that carries an ad gives the item its ad back and sets up metric values,
        // a tracker and a visible ad button.
        if (ad != null) {
            videoItem.flintAd = ad;
            metricValues = ad.metricValues;
            adTracker = new AdTracker(adPlacement, true);
            findViewById(R.id.video_ad_button).setVisibility(View.VISIBLE);
        }
        if (usageSource != null) {
            // The section arrives later through the callback and stays null until then.
            flipboardManager.updateSections(Collections.singletonList(usageSource), (manager, loaded, unused) -> section = loaded);
        }
        videoView = findViewById(R.id.video_player);
        mediaController = new VideoControls(this);
        mediaController.setPlayer(new VideoMediaControlAdapter(this));
        mediaController.setAnchorView(videoView);
        videoView.setTapListener(new VideoPlayPauseListener(this));
        videoView.setProgressListener(new VideoBoardProgressListener(this));
        videoView.setBufferListener(new VideoSeekListener(this));
        findViewById(R.id.video_ad_button).setOnClickListener(new VideoShareClickListener(this));
        networkEvents = NetworkEvents.INSTANCE.observe().subscribe(new VideoPlaybackEventConsumer(this));
        // Playback starts at once from the item's source URL.
        playVideo(Uri.parse(videoUrl));
    }

    void playVideo(Uri uri) {
        videoView.setVideoURI(uri);
        videoView.start();
        // Only ad videos have a tracker, so only they report a start.
        if (adTracker != null) {
            adTracker.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero means no saved position. Resetting to zero stops the next resume from seeking
        // again: a saved 42000 seeks there and starts, and the following resume plays on
        // untouched.
        if (resumePosition > 0) {
            videoView.seekTo(resumePosition);
            videoView.start();
            resumePosition = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // The network subscription is dropped and the controls are hidden before the activity is
        // torn down.
        networkEvents.dispose();
        mediaController.hide();
        super.onDestroy();
    }
}
