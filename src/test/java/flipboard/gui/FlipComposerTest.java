/*
 * Runs the flip composer end to end under Robolectric: open() builds the screen from a feed item
 * and a section, the caption field raises a mention popup, and flipInto() taps a magazine row and
 * then reads that magazine's newest item back from the Flap server object to see what was flipped.
 * signIn switches to user 1001 and syncs before each test so the magazine list and the mention
 * candidates are present; the trampoline IO scheduler and idle() let each background call finish
 * before the next assertion. Uploads of local pictures are checked through the bytes the server
 * stores under the flipped item's source URL.
 */
package flipboard.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import flipboard.model.Commentary;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class FlipComposerTest {

    private FlipComposeActivity screen;
    /**
     * The manager is a process-wide singleton, so the user switched in signIn is the one every
     * helper reads.
     */
    private final FlipboardManager manager = FlipboardManager.getInstance();

    @Before
    public void signIn() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        manager.switchUser(new User("1001"));
        // Syncing loads the signed-in user's state; idle then runs what that posted to the main
        // thread.
        manager.getUser().sync();
        idle();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the item's type and source URL are set; the tests pass post for a web link and image
     * for a file URI, and the section id decides which rows the composer lists.
     */
    private void open(String sectionId, String type, String url) {
        FeedItem item = new FeedItem();
        item.type = type;
        item.sourceURL = url;
        screen = Robolectric.buildActivity(FlipComposeActivity.class, FlipComposeActivity.createIntent(
                RuntimeEnvironment.getApplication(), new Section(sectionId, null), item, "test")).setup().get();
        idle();
    }

    private ListView rows() {
        return screen.findViewById(R.id.community_list);
    }

    private FeedItem flipInto(String title) {
        // Clicks every row whose item equals the title, not just the first; the rows hold plain
        // strings, so equals compares titles directly.
        for (int i = 0; i < rows().getCount(); i++) {
            if (title.equals(rows().getItemAtPosition(i))) {
                rows().performItemClick(null, i, i);
            }
        }
        idle();
        // The flip is read back from the server rather than the screen: the magazine with this
        // title is looked up among the user's magazines, its section fetched and its last item
        // taken as the newest. Returns null when the user has no magazine with that title.
        for (Magazine magazine : manager.getUser().getMagazines()) {
            if (magazine.title.equals(title)) {
                List<FeedItem> items = manager.getFlap().getSections(Arrays.asList(magazine.remoteid)).blockingFirst().get(0).getItems();
                return items.get(items.size() - 1);
            }
        }
        return null;
    }

    /**
     * The upload is looked up by the flip's source URL, so the byte checks rely on the flipped
     * item carrying the picked file's URL.
     */
    private static byte[] upload(FeedItem flip) {
        return ((FlapServer) FlipboardManager.getInstance().getFlap()).getUpload(flip.sourceURL);
    }

    @Test
    public void flipsAWebItemWithItsCaptionMentionsAndServices() {
        open("topic-travel", "post", "https://stories.example/salt-road");
        FLMentionEditText caption = screen.findViewById(R.id.flip_ui_commentary);
        caption.append("Read this @na");
        // Draining the looper after typing @na brings up the popup of matching people.
        idle();
        ListView people = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Nadia Poet", people.getItemAtPosition(0));
        // Picking the first match turns the partial @na into the full name, as the caption text
        // checked below shows.
        people.performItemClick(null, 0, 0);
        // The second-to-last row is the GROUPS header, so at least one group row follows it.
        assertEquals("GROUPS", rows().getItemAtPosition(rows().getCount() - 2));
        FeedItem flip = flipInto("Weekend Reads");
        Commentary commentary = flip.commentary.getCommentary();
        assertEquals("Walking the old salt road", flip.title);
        assertEquals("Read this @Nadia Poet", commentary.getText());
        // Besides the text, the mention carries the picked person's user id, 1004.
        assertEquals("1004", commentary.getMentions().get(0).getUserid());
        // Only twitter is expected among the services the flip is shared to for user 1001.
        assertEquals(Arrays.asList("twitter"), commentary.getSharedTo());
        assertEquals("Flipped into Weekend Reads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMentionPopupClosesOnceTheMentionEndsAndAPickedNameKeepsOneSpace() {
        open("topic-travel", "post", "https://stories.example/salt-road");
        FLMentionEditText caption = screen.findViewById(R.id.flip_ui_commentary);
        caption.append("ask @al");
        idle();
        // Appending a space and more words ends the mention, so the popup closes without a pick.
        caption.append(" about tides");
        assertFalse(caption.isPopupShowing());
        // Offset 7 is just after "ask @al" (three letters, a space, @, a, l), so inserting i there
        // turns the old mention into @ali and reopens the popup.
        caption.setSelection(7);
        caption.getText().insert(7, "i");
        idle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // Picking Alice Reader replaces @ali and leaves exactly one space before "about tides".
        assertEquals("ask @Alice Reader about tides", caption.getText().toString());
    }

    @Test
    public void aNewMagazineIsMadeFirstAndTheSectionsOwnGroupIsLeftOut() {
        open("group-photography", "post", "https://stories.example/low-light");
        // Opened from group-photography, the list holds a single row; the section's own group is
        // not among the choices.
        assertEquals(1, rows().getCount());
        ((android.widget.EditText) screen.findViewById(R.id.community_new_title)).setText("Night Walks");
        // The new magazine is created before any flip, so flipInto can find it by title and the
        // flipped item keeps the web URL.
        screen.findViewById(R.id.community_create).performClick();
        idle();
        assertEquals("https://stories.example/low-light", flipInto("Night Walks").sourceURL);
    }

    @Test
    public void aLocalImageIsUploadedOnceTheStorageMayBeRead() throws Exception {
        File picture = File.createTempFile("harbour", ".jpg");
        // A three-byte temporary file serves as the picture; the same bytes are compared with the
        // upload at the end.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        open("topic-travel", "image", Uri.fromFile(picture).toString());
        flipInto("Weekend Reads");
        // A denied grant result (-1 is PERMISSION_DENIED) with no permission names makes the
        // screen reject the picture with a toast.
        screen.onRequestPermissionsResult(0x7000, new String[0], new int[]{-1});
        assertEquals("That picture can't be used.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once read access is granted on the shadow application, a second flip uploads the file
        // and the stored bytes match it.
        assertArrayEquals(new byte[]{1, 2, 3}, upload(flipInto("Weekend Reads")));
    }

    @Test
    public void aPhotoPickedThroughTheChooserIsUploadedAndFlipped() throws Exception {
        open("topic-travel", "post", "https://stories.example/salt-road");
        screen.findViewById(R.id.flip_compose_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser's first initial intent is the camera, whose output URI must use the app's
        // file provider authority.
        Intent camera = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals("flipboard.app.fileprovider", ((Uri) camera.getParcelableExtra("output")).getAuthority());
        File picture = File.createTempFile("gallery", ".jpg");
        Files.write(picture.toPath(), new byte[]{7, 8});
        // The gallery pick returns RESULT_OK with the file URI as data; the composer uploads it
        // before the flip below.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        assertArrayEquals(new byte[]{7, 8}, upload(flipInto("Weekend Reads")));
    }

    @Test
    public void resultsOfAnOutdatedQueryAreDropped() {
        open("topic-travel", "post", null);
        MentionTextWatcher watcher = new MentionTextWatcher(screen.findViewById(R.id.flip_ui_commentary), "flipboard", null, screen);
        // The watcher's latest query is @nat while the results below answer @na.
        watcher.lastQuery = "@nat";
        new SearchResultSubscriber(watcher, "@na").onNext(Arrays.asList(new flipboard.model.SearchResultItem("1004", "Nadia Poet", "nadia", "flipboard")));
        // Results for a query other than the latest are dropped, so no popup opens.
        assertFalse(watcher.editText.isPopupShowing());
    }
}
