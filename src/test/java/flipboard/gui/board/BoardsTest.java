/*
 * Robolectric tests for the boards screen, run against the server objects reached through
 * FlipboardManager. Each test starts from start(), which does four things in order: it forces I/O
 * work onto the trampoline scheduler so Rx chains finish on the calling thread, switches in user
 * 1001, blocks on a sync, and builds the activity before draining the main looper. The helper
 * shown() reads the visible texts of a list and can tap one of them, so the tests use it both to
 * inspect and to drive the topic picker, the recommended boards and the sections list. The last
 * test checks TopicCloudBuilder's row packing directly.
 */
package flipboard.gui.board;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import flipboard.app.R;
import flipboard.io.SyncManager;
import flipboard.model.TopicInfo;
import flipboard.model.flapresponse.TopicGroup;
import flipboard.server.FlapServer;
import flipboard.service.*;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class BoardsTest {
    private BoardsFragment.BoardsActivity activity;

    @Before
    public void start() {
        // Makes Schedulers.io() run work inline, so server calls finish before the next statement
        // and the assertions need no waiting. RxJavaPlugins is global, which is why tearDown
        // resets it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FlipboardManager.getInstance().switchUser(new User("1001"));
        // Waits for the first emission of the sync, so the activity is built after the user's data
        // has been refreshed.
        SyncManager.INSTANCE.refresh().blockingFirst();
        activity = Robolectric.buildActivity(BoardsFragment.BoardsActivity.class).setup().get();
        // Runs the posted main-thread work so the lists are filled before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The texts shown in the list, a picked one marked "*"; taps the one that reads tap. */
    private List<String> shown(int id, String tap) {
        // Drains the looper first, so clicks from an earlier call and any pending list updates
        // show up in what is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        ViewGroup group = activity.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            // A TopicTagLayout row holds several tag views. Any other child is taken as one view,
            // and the cast to TextView on the next line throws if it is not one.
            for (View view : row instanceof TopicTagLayout ? ((TopicTagLayout) row).getTopicTagViews() : asList(row)) {
                String text = ((TextView) view).getText().toString();
                // Only visible views are recorded and tapped. List.add always returns true, so the
                // middle term never stops the chain, and a view is tapped only after its text is
                // added. A null tap matches nothing, so the call only reads. A picked Technology
                // reads Technology*.
                if (view.getVisibility() == View.VISIBLE && texts.add(view.isSelected() ? text + "*" : text) && text.equals(tap)) {
                    view.performClick();
                }
            }
        }
        return texts;
    }

    @Test
    public void showsBoardsAndSectionsAndMakesBoardsOfPickedTopics() {
        assertEquals(asList("Space Board"), shown(R.id.boards_recommended, null));
        assertEquals(asList("Bob Writer"), shown(R.id.boards_sections, null));
        View create = activity.findViewById(R.id.boards_create);
        assertFalse(create.isEnabled());
        // Design is tapped twice, which leaves only Technology picked, as the sections list
        // checked after create shows.
        for (String topic : asList("Technology", "Design", "Design")) {
            shown(R.id.boards_topic_picker, topic);
        }
        assertTrue(create.isEnabled());
        create.performClick();

        assertEquals(asList("Bob Writer", "Technology"), shown(R.id.boards_sections, null));
        var server = (FlapServer) FlipboardManager.getInstance().getFlap();
        // Index 1 is taken as the newly made board. Its first item and an exit usage event
        // carrying its section id are then checked.
        var board = server.fetchMagazines().blockingFirst().get(1);
        assertEquals("Chips that learn", board.getItems().get(0).title);
        assertTrue(server.getUsageEvents().stream().anyMatch(e -> e.eventAction == UsageEvent.EventAction.exit && e.data.get("section_id").equals(board.getSectionId())));
    }

    @Test
    public void aReopenedPickerStartsEmptyAndABoardIsMadeOfAnyTopicOrTheFailureShown() {
        shown(R.id.boards_topic_picker, "Travel");
        // A rebuilt activity must not carry the earlier Travel pick into the new picker. Business
        // is tapped in the same call.
        activity = Robolectric.buildActivity(BoardsFragment.BoardsActivity.class).setup().get();
        assertFalse(shown(R.id.boards_topic_picker, "Business").contains("Travel*"));
        activity.findViewById(R.id.boards_create).performClick();
        assertEquals(asList("Bob Writer", "Business"), shown(R.id.boards_sections, null));
        // With the active network cleared, the next create runs offline. After the activity is
        // rebuilt, the toast count shown so far is expected to be 2.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.boards_create).performClick();
        activity = Robolectric.buildActivity(BoardsFragment.BoardsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void searchListsServerTopicsAndClearingOrBackRestoresTheDefaults() {
        int picker = R.id.boards_topic_picker;
        var defaults = shown(picker, null);
        TextView field = activity.findViewById(R.id.boards_search_field);
        // Typing replaces the default topics with server results, with Technology listed before
        // Architecture.
        field.setText("tec");
        assertEquals(asList("Technology", "Architecture"), shown(picker, null));
        // Back clears the field and brings the default topics back.
        activity.onBackPressed();
        assertEquals("", field.getText().toString());
        assertEquals(defaults, shown(picker, null));

        var connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline search.
        var network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field.setText("tec");
        assertEquals("a failed search ends empty", defaults, shown(picker, null));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The upper-case ARCH still finds Architecture, so matching ignores case.
        field.setText("ARCH");
        assertEquals(asList("Architecture"), shown(picker, null));
        activity.findViewById(R.id.boards_search_clear).performClick();
        assertEquals(defaults, shown(picker, null));

        field.requestFocus();
        // A blank query in a focused field shows only the prompt string. The first back press does
        // not finish the activity and the second one does.
        field.setText(" ");
        assertEquals(asList(activity.getString(R.string.topic_search_prompt)), shown(picker, null));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsTakeTopicsInOrderByCountAndWidthDroppingTooWideOnes() {
        // The 3 caps how many topics one row holds, as the expected ABC row shows.
        var builder = new TopicCloudBuilder(activity, 3);
        builder.addTopics(topics("A", "B", "C", "D", "x".repeat(150), "y".repeat(150), "z".repeat(450), "E"));
        builder.addTopicGroups(asList(new TopicGroup("Popular", topics("F"))));
        // Worked packing: A, B and C fill a row of three. D and the 150-character x share a row,
        // and width ends that row before y. The y row takes E. The 450-character z is dropped as
        // too wide. The group adds a title row, Popular, and then its topic F. Each topic row is
        // reduced to the first letters of its titles for the comparison.
        assertEquals(asList("ABC", "Dx", "yE", "Popular", "F"), builder.getExistingItems().stream().map(row -> row instanceof TopicCloudBuilder.TopicRow.TitleRow
                ? ((TopicCloudBuilder.TopicRow.TitleRow) row).getTitle()
                : ((TopicCloudBuilder.TopicRow.TopicRowGroup) row).getTopics().stream().map(t -> t.getTitle().substring(0, 1)).collect(Collectors.joining()))
                .collect(Collectors.toList()));
    }

    /**
     * Uses the title for both of the first two TopicInfo arguments, with the same fixed values for
     * the rest.
     */
    private static List<TopicInfo> topics(String... titles) {
        return asList(titles).stream().map(title -> new TopicInfo(title, title, "flipboard", "topic")).collect(Collectors.toList());
    }
}
