/*
 * Builds the UI for flipping a feed item into a magazine and sends the flip. The constructor
 * inflates the layout, fills the commentary field with the quote and turns on mention support, and
 * adds a CommunityFragment with a MagazineSelectedListener bound to this composer. It also shows
 * Twitter and Facebook share toggles for linked accounts and subscribes to network events bound to
 * the root view's lifecycle. flipToMagazine either uploads a local image first or goes straight to
 * createMagazine or sendFlip. sendFlip gathers the text, mentions and share targets, fills a usage
 * event and passes everything to composeFlip, which runs the request on the IO scheduler.
 */
package flipboard.gui;

import android.Manifest;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import common.R;
import core.util.AndroidUtil;
import common.toolbox.rx.ViewLifecycle;
import common.usage.UsageEventFactory;
import flipboard.activities.ActivityLogger;
import flipboard.io.NetworkEvents;
import flipboard.model.AdMetricValues;
import flipboard.model.FeedItem;
import flipboard.model.FlapObjectResult;
import flipboard.model.Magazine;
import flipboard.model.MentionLink;
import flipboard.service.Account;
import flipboard.service.AdTracker;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FlipComposer {
    final ActivityLogger activity;

    private final Section section;
    private final FeedItem feedItem;

    private FLMentionEditText commentaryInput;

    private FLChameleonToggleButton twitterToggle;
    private FLChameleonToggleButton facebookToggle;

    private final View rootView;

    DismissListener dismissListener;
    /**
     * Set through setCallback and null until then.
     */
    FlipComposerCallback callback;
    /**
     * True only when the item is an image whose source URL is not http or https; in that case the
     * flip must upload the image first.
     */
    boolean isLocalImage;
    String sourceUrl;
    final String navFrom;

    public FlipComposer(ActivityLogger activity, Section section, FeedItem feedItem, String quoteText, String navFrom, DismissListener dismissListener) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.flip_ui, activity.contentContainer, false);
        LinearLayout layout = rootView.findViewById(R.id.flip_ui_layout);
        commentaryInput = rootView.findViewById(R.id.flip_ui_commentary);
        twitterToggle = rootView.findViewById(R.id.flip_ui_share_twitter);
        facebookToggle = rootView.findViewById(R.id.flip_ui_share_facebook);

        int gray_medium = ContextCompat.getColor(activity, R.color.gray_medium);
        int gray = ContextCompat.getColor(activity, R.color.gray);

        this.activity = activity;
        this.section = section;
        this.feedItem = feedItem;
        this.navFrom = navFrom;

        commentaryInput.setupMentions(activity, "flipboard", null);
        commentaryInput.setText(quoteText);

        this.dismissListener = dismissListener;

        // For example, an image item whose source is a content-scheme path stays local, while one
        // with an http or https address is flipped by its URL.
        sourceUrl = feedItem.getSourceURL();
        isLocalImage = feedItem.isImage();
        if (isLocalImage && URLUtil.isNetworkUrl(sourceUrl)) {
            isLocalImage = false;
        }

        // A null section is allowed; the community picker then receives a null section id.
        String sectionId = section != null ? section.getSectionId() : null;
        CommunityFragment communityFragment = new CommunityFragment(activity, sectionId, new MagazineSelectedListener(this));

        layout.addView(communityFragment.getView());

        // The loop runs over a copy of the account list, so changes to the manager's accounts
        // during setup do not affect it.
        List<Account> flActivatedAccounts = new ArrayList<Account>(FlipboardManager.getInstance().getAccounts());
        List<String> autoflipServices = FlipboardManager.getInstance().getUser().getAutoFlipServices();

        for (Account account : flActivatedAccounts) {
            switch (account.getService()) {
                case "twitter":
                    // The tile color must be six hex digits, which the FF prefix makes fully
                    // opaque; any other form makes parseColor throw IllegalArgumentException.
                    int color = Color.parseColor("#FF" + FlipboardManager.getInstance().getConfigService("twitter").tocServiceTileColor);
                    twitterToggle.setColors(gray_medium, color, gray, color);
                    // The toggle is checked when the user has this service in their auto-flip
                    // list; a null list leaves it unchecked.
                    twitterToggle.setChecked(autoflipServices != null && autoflipServices.contains("twitter"));
                    twitterToggle.setVisibility(View.VISIBLE);
                    break;
                case "facebook":
                    color = Color.parseColor("#FF" + FlipboardManager.getInstance().getConfigService("facebook").tocServiceTileColor);
                    facebookToggle.setColors(gray_medium, color, gray, color);
                    facebookToggle.setChecked(autoflipServices != null && autoflipServices.contains("facebook"));
                    facebookToggle.setVisibility(View.VISIBLE);
                    break;
            }
        }

        commentaryInput.setOnClickListener(new CommentaryClickListener(this));
        commentaryInput.setOnFocusChangeListener(new CommentaryFocusListener(this));

        // Network events are delivered on the main thread, and ViewLifecycle ties the subscription
        // to the root view.
        NetworkEvents.INSTANCE.observe()
                .compose(ViewLifecycle.bind(rootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkEventObserver(this));
    }

    /**
     * The magazine's link map is sent in its toString form, or null when absent;
     * MagazineCreationListener handles the result.
     */
    private void createMagazine(Magazine magazine) {
        final FlipboardManager flipboardManager = FlipboardManager.getInstance();
        final MagazineCreationListener listener = new MagazineCreationListener(this, flipboardManager);

        Map link = magazine.link;
        String magazineLink = link != null ? link.toString() : null;
        flipboardManager.getFlap().createMagazine(flipboardManager.getUser(), magazine.title, null, magazine.magazineVisibility, null, magazineLink, listener);
    }

    void flipToMagazine(final Magazine magazine) {
        if (isLocalImage) {
            // A local image has to be uploaded before the flip can be sent.
            fetchImageUpload(sourceUrl)
                    .compose(ViewLifecycle.bind(rootView))
                    .compose(activity.lifecycle().bind())
                    .subscribe(new ImageUploadObserver(this, magazine));
        } else {
            if (magazine.isDummyMagazine) {
                createMagazine(magazine);
            } else {
                sendFlip(magazine);
            }

            // FlipDoneCallback is posted right after the request starts, without waiting for its
            // result. On the upload path ImageUploadObserver takes over instead.
            FlipboardManager.getInstance().runOnMainThread(new FlipDoneCallback(this));
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * The upload chain starts after READ_EXTERNAL_STORAGE is requested, then runs
     * ImageUploadFunction with url and UploadResultFunction on its output, in that order.
     */
    private Observable<FlapObjectResult<String>> fetchImageUpload(final String url) {
        return activity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .flatMap(new ImageUploadFunction(this, url))
                .flatMap(new UploadResultFunction(this));
    }

    void sendFlip(Magazine magazine) {
        List<MentionLink> mentionLinks = commentaryInput.getMentions();

        String commentary = commentaryInput.getStrippedText();

        UsageEvent event = UsageEventFactory.create(
                UsageEvent.EventCategory.item, UsageEvent.EventAction.flip, section, feedItem, null);

        final String remoteMagazineId = magazine.getAuthStrippedRemoteId();
        final List<String> targets = new ArrayList<>();

        // Share targets are added only when the raw commentary is non-empty, so a flip without
        // text is never posted to Twitter or Facebook.
        if (commentaryInput.length() > 0) {
            if (twitterToggle.isChecked()) targets.add("twitter");
            if (facebookToggle.isChecked()) targets.add("facebook");
        }

        event.set(UsageEvent.CommonEventData.type, magazine.isMagazineVisible() ? UsageEvent.EventDataType.public_mag : UsageEvent.EventDataType.private_mag);
        event.set(UsageEvent.CommonEventData.magazine_name, magazine.title);
        event.set(UsageEvent.CommonEventData.magazine_category, magazine.magazineCategory != null ? magazine.magazineCategory : "");
        event.set(UsageEvent.CommonEventData.magazine_id, remoteMagazineId);
        // The stripped text decides with_caption or without_caption; number_items records its
        // length and tap_count records the mention count.
        event.set(UsageEvent.CommonEventData.method, commentary.length() == 0 ? UsageEvent.EventDataMethod.without_caption : UsageEvent.EventDataMethod.with_caption);
        event.set(UsageEvent.CommonEventData.target_id, targets);
        event.set(UsageEvent.CommonEventData.number_items, commentary.length());
        event.set(UsageEvent.CommonEventData.tap_count, mentionLinks.size());
        event.set(UsageEvent.CommonEventData.nav_from, navFrom);

        // If ad, log it
        AdMetricValues adMetricValues = feedItem.getAdMetricValues();
        if (adMetricValues != null) {
            AdTracker.track(adMetricValues.getFlip(), feedItem.getFlintAd(), true, false);
        }
        // Default magazines log a type of default_ followed by the title; a magazine titled Reads
        // logs default_Reads.
        if (magazine.magazineIsDefault) {
            String magType = AndroidUtil.concat("default_", magazine.title);
            event.set(UsageEvent.CommonEventData.magazine_type, magType);
        }

        final String sectionId = section == null ? null : section.getSectionId();

        List<String> allTargets = new ArrayList<String>();
        // The magazine target always comes first, followed by any share services, for example
        // [magazineTarget, "twitter"].
        allTargets.add(magazine.magazineTarget);
        allTargets.addAll(targets);

        composeFlip(commentary, magazine, sourceUrl, sectionId, allTargets, mentionLinks, event, feedItem);

        // The success toast appears as soon as the request has started, before any server answer.
        Toaster.showSuccess(activity, String.format(activity.getString(R.string.flipped_into_format), magazine.title));
    }

    /**
     * Static, so it holds no reference to the composer. The request subscribes on the IO
     * scheduler, FlipUsageLogger sees each result before the switch to the main thread, and
     * FlipResultObserver receives it there.
     */
    private static void composeFlip(String commentary, final Magazine magazine, String sourceUrl, final String sectionId, final List<String> allTargets, List<MentionLink> mentionLinks, final UsageEvent event, final FeedItem item) {
        FlipboardManager.getInstance().getFlap()
                .compose(commentary, magazine.service, sourceUrl, sectionId, allTargets, mentionLinks)
                .subscribeOn(Schedulers.io())
                .doOnNext(new FlipUsageLogger(magazine, event)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlipResultObserver(item));
    }

    /**
     * Replaces any earlier callback; only one can be set at a time.
     */
    public void setCallback(FlipComposerCallback callback) {
        this.callback = callback;
    }


    public interface FlipComposerCallback {
        void onComplete();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
