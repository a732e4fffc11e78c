/*
 * Loads the section named in the intent, finds the item in it by id, and puts the item's page view
 * into the flipper. An empty answer, a load error or an unknown item finishes the activity. Once
 * shown, the page view's events pass through the filters and the mapper to DetailPageConsumer, and
 * the share, refresh and like controls are wired. An AdManager's placer is filled across the
 * item's pages, using loadAd to download each ad's creative off the main thread. Unless only the
 * item is asked for, a page of more from the section follows, and the page number text refreshes
 * whenever an ad load ends.
 */
package flipboard.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import flipboard.app.R;
import flipboard.app.flipping.FlipView;
import flipboard.gui.item.FlipmagDetailView;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.service.AdHelper;
import flipboard.service.AdManager;
import flipboard.service.AdPlacer;
import flipboard.service.AdTracker;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.RxBindingsKt;
import flipboard.util.SocialHelper;
import flipboard.util.UserEngagement;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/** The item screen: the item's pages, the section's ads in a slot after them, then more from the section. */
public class DetailActivity extends ActivityLogger {

    FeedItem item;
    Section section;
    String navFrom;
    /** The screen's pages, the first of them {@link #flipView}: the item's pages. */
    FlipView flipper;
    FlipmagDetailView flipView;
    View contentView;
    AdTracker adTracker;
    /** Ads seen. */
    int adState;
    final SparseArray<Ad> adsByPosition = new SparseArray<>();
    /** An ad gets a page of its own, at its position. */
    final SparseArray<Ad> pageAds = adsByPosition;
    AdPlacer adPlacer;
    boolean reachedLastPage;
    boolean flipmagShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        contentView = getContentView();
        flipper = findViewById(R.id.detail_flipper);
        navFrom = getIntent().getStringExtra("extra_nav_from");
        // An unknown section, like an unknown item, or no answer from the server leaves the screen.
        FlipboardManager.getInstance().getFlap().getSections(Collections.singletonList(getIntent().getStringExtra("extra_section_id")))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sections -> {
                    // Only one id was asked for, so the first section in the answer is the one
                    // wanted.
                    if (sections.isEmpty()) {
                        finish();
                    } else {
                        show(sections.get(0), getIntent().getStringExtra("extra_item_id"));
                    }
                }, error -> finish());
    }

    private void show(Section loaded, String itemId) {
        section = loaded;
        // Scans every item and keeps the last one whose id matches, so item stays null when none
        // matches. Example: items [a, b, a] looked up by a pick the third.
        for (FeedItem candidate : section.getItems()) {
            item = candidate.id.equals(itemId) ? candidate : item;
        }
        if (item == null) {
            finish();
            return;
        }
        flipView = new FlipmagDetailView(this, item);
        ((ImageViewTouch) flipView.findViewById(R.id.detail_image)).setSingleTapListener(new DetailImageZoomCallback(this));
        // The item's pages become the flipper's first page.
        flipper.addPage(flipView, null);
        flipView.events().filter(new DetailIdleFlipPredicate(this)).map(new DetailFlipStateCallback(this, section.getItems().indexOf(item)))
                .filter(new DetailFlipIdlePredicate(this)).subscribe(new DetailPageConsumer(this));
        findViewById(R.id.detail_share).setOnClickListener(v -> new DetailShareRunnable(this).run());
        findViewById(R.id.detail_refresh).setOnClickListener(v -> new DetailRefreshRunnable(this).run());
        TextView like = findViewById(R.id.detail_like);
        like.setOnClickListener(v -> SocialHelper.toggleLike(this, section, item, item, getActivityName()));
        // startWith(item) sets the label once at the start, then again on each like event. The
        // label reads item.isLiked, not the emitted value.
        RxBindingsKt.bindTo(SocialHelper.INSTANCE.getLikes().events().startWith(item), like)
                .subscribe(liked -> like.setText(item.isLiked ? R.string.liked_button : R.string.like_button));
        findViewById(R.id.detail_share_facebook).setOnClickListener(v -> SocialHelper.shareItem(
                flipboardManager.getConfigService("facebook"), item, true, this, section, getActivityName()));
        // The placer calls back into loadAd, and fill is sized by the item's page count.
        adPlacer = new AdManager(section, item, flipView, this::loadAd).placer;
        adPlacer.fill(flipView.getPageCount());
        if (!getIntent().getBooleanExtra("extra_item_only", false)) {
            // A synthetic item carrying the section's title and all its items stands for the
            // more-from-the-section page. The extra_item_only flag skips it.
            FeedItem more = new FeedItem();
            more.title = section.getTitle();
            more.items = section.getItems();
            new DetailFlipmagLoadListener(this).accept(more);
        }
        // Called only after every page is added.
        flipView.onShown();
        UserEngagement.incrementDetailViews();
    }

    private void loadAd(int position, Ad ad) {
        // The holder takes the creative from each download, so the load callback, which gets the
        // same holder, can use it.
        AdHelper.AdHolder holder = new AdHelper.AdHolder(ad);
        // doFinally refreshes the page number whether the download succeeds or fails.
        AdHelper.downloadCreative(ad).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new DetailAdDownloadConsumer(this))
                .doOnNext(download -> holder.creative = download.getValue().first)
                .doFinally(this::onFlipsIdle)
                .subscribe(new DetailAdLoadCallback(this, position, holder, flipView));
    }

    void setupAdTracker(int position, boolean adPagesOnly) {
        // Replaces any tracker set up earlier.
        adTracker = new AdTracker(position, adPagesOnly);
    }

    /**
     * Pages count from one in the text: current page 0 of 5 is passed to the string resource as 1
     * and 5.
     */
    void onFlipsIdle() {
        ((TextView) findViewById(R.id.detail_page_number)).setText(getString(R.string.detail_page_number, flipView.getCurrentPage() + 1, flipView.getPageCount()));
    }
}
