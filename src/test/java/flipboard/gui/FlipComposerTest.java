package flipboard.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import flipboard.activities.FlipComposeActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class FlipComposerTest {

    private FlipComposeActivity screen;

    @Before
    public void signIn() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FlipboardManager.getInstance().switchUser(new User("1001"));
        FlipboardManager.getInstance().getUser().sync();
        idle();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(String sectionId, String type, String url) {
        FeedItem item = new FeedItem();
        item.title = "Walking the old salt road";
        item.type = type;
        item.sourceURL = url;
        screen = Robolectric.buildActivity(FlipComposeActivity.class, FlipComposeActivity.createIntent(
                RuntimeEnvironment.getApplication(), new Section(sectionId, null), item, "test")).setup().get();
        idle();
    }

    private void pick(String row) {
        ListView rows = screen.findViewById(R.id.community_list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (row.equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private static FeedItem lastFlip(String title) {
        for (flipboard.model.Magazine magazine : FlipboardManager.getInstance().getUser().getMagazines()) {
            if (magazine.title.equals(title)) {
                List<FeedItem> items = FlipboardManager.getInstance().getFlap().getSections(Arrays.asList(magazine.remoteid)).blockingFirst().get(0).getItems();
                return items.get(items.size() - 1);
            }
        }
        return null;
    }

    @Test
    public void flipsAWebItemWithItsCaptionMentionsAndServices() {
        open("topic-travel", "post", "https://stories.example/salt-road");
        FLChameleonToggleButton twitter = screen.findViewById(R.id.flip_ui_share_twitter);
        assertTrue(twitter.isShown() && twitter.isChecked());
        assertFalse(screen.findViewById(R.id.flip_ui_share_facebook).isShown());
        FLMentionEditText caption = screen.findViewById(R.id.flip_ui_commentary);
        caption.append("Read this @na");
        idle();
        ListView people = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("Nadia Poet", "Nathan Lens"), Arrays.asList(people.getItemAtPosition(0), people.getItemAtPosition(1)));
        people.performItemClick(null, 0, 0);
        assertEquals("Read this @Nadia Poet ", caption.getText().toString());
        ListView rows = screen.findViewById(R.id.community_list);
        assertEquals("GROUPS", rows.getItemAtPosition(rows.getCount() - 2));
        pick("Weekend Reads");
        FeedItem flip = lastFlip("Weekend Reads");
        assertEquals("Walking the old salt road", flip.title);
        assertEquals("Read this @Nadia Poet", flip.commentary.getCommentary().getText());
        assertEquals("1004", flip.commentary.getCommentary().getMentions().get(0).getUserid());
        assertEquals(Arrays.asList("twitter"), flip.commentary.getCommentary().getSharedTo());
        assertEquals("Flipped into Weekend Reads", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewMagazineIsMadeFirstAndTheSectionsOwnGroupIsLeftOut() {
        open("group-photography", "post", "https://stories.example/low-light");
        ListView rows = screen.findViewById(R.id.community_list);
        assertEquals(1, rows.getCount());
        ((android.widget.EditText) screen.findViewById(R.id.community_new_title)).setText("Night Walks");
        screen.findViewById(R.id.community_create).performClick();
        idle();
        assertEquals("https://stories.example/low-light", lastFlip("Night Walks").sourceURL);
    }

    @Test
    public void aLocalImageIsUploadedOnceTheStorageMayBeRead() throws Exception {
        File picture = File.createTempFile("harbour", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        open("topic-travel", "image", Uri.fromFile(picture).toString());
        pick("Weekend Reads");
        screen.onRequestPermissionsResult(0x7000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("That picture can't be used.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick("Weekend Reads");
        FlapServer server = (FlapServer) FlipboardManager.getInstance().getFlap();
        assertArrayEquals(new byte[]{1, 2, 3}, server.getUpload(lastFlip("Weekend Reads").sourceURL));
    }

    @Test
    public void aPhotoPickedThroughTheChooserIsUploadedAndFlipped() throws Exception {
        open("topic-travel", "post", "https://stories.example/salt-road");
        screen.findViewById(R.id.flip_compose_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(8282, chooser.requestCode);
        Intent camera = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals("flipboard.app.fileprovider", ((Uri) camera.getParcelableExtra("output")).getAuthority());
        File picture = File.createTempFile("gallery", ".jpg");
        Files.write(picture.toPath(), new byte[]{7, 8});
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        pick("Weekend Reads");
        FlapServer server = (FlapServer) FlipboardManager.getInstance().getFlap();
        assertArrayEquals(new byte[]{7, 8}, server.getUpload(lastFlip("Weekend Reads").sourceURL));
    }

    @Test
    public void resultsOfAnOutdatedQueryAreDropped() {
        open("topic-travel", "post", "https://stories.example/salt-road");
        FLMentionEditText caption = screen.findViewById(R.id.flip_ui_commentary);
        MentionTextWatcher watcher = new MentionTextWatcher(caption, "flipboard", null, screen);
        watcher.lastQuery = "@nat";
        new SearchResultSubscriber(watcher, "@na").onNext(Arrays.asList(new flipboard.model.SearchResultItem("Nadia Poet", "nadia", "1004", "flipboard")));
        assertFalse(caption.isPopupShowing());
    }
}
