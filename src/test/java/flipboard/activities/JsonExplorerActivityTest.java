/*
 * Checks the JSON explorer screen for section mag-1001-1. The screen renders the section's JSON,
 * shares it, opens one item's JSON, highlights search matches and shows a fallback text on
 * failure. open twice waits for the manager's task queue and then idles the main looper, so work
 * that passes between background tasks and the main thread has settled before reading. intent()
 * sets the extras the screen reads; displayType is given as an enum constant name or null.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

@RunWith(RobolectricTestRunner.class)
public class JsonExplorerActivityTest {

    /** Starts the explorer and lets the section update and the JSON building finish. */
    private static JsonExplorerActivity open(Intent intent) throws InterruptedException {
        JsonExplorerActivity explorer = Robolectric.buildActivity(JsonExplorerActivity.class, intent).setup().get();
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            FlipboardManager.getInstance().postTask(done::countDown);
            // Each wait is capped at ten seconds, so a queue that never reaches the latch fails
            // the test instead of hanging it.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return explorer;
    }

    private static Intent intent(String displayType, String itemId) {
        // valueOf throws IllegalArgumentException for a name that is not a DisplayType constant;
        // null puts a null extra.
        return new Intent(RuntimeEnvironment.getApplication(), JsonExplorerActivity.class).putExtra("sectionId", "mag-1001-1")
                .putExtra("itemId", itemId)
                .putExtra("displayType", displayType == null ? null : JsonExplorerActivity.DisplayType.valueOf(displayType));
    }

    @Test
    public void showsTheSectionsJsonSharesItAndOpensTheItem() throws InterruptedException {
        JsonExplorerActivity explorer = open(intent(null, "item-2"));
        String json = explorer.jsonText.getText().toString();
        // The JSON is passed as the failure message, so a failing run prints the whole text.
        assertTrue(json, json.contains("\"title\": \"Weekend Reads\"") && json.contains("Slow stories for slow days"));

        ((Toolbar) explorer.findViewById(R.id.json_toolbar)).getMenu().performIdentifierAction(R.id.debug_json_menu_share, 0);
        // The share menu action starts ACTION_SEND with exactly the text on screen.
        Intent share = shadowOf(explorer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(json, share.getStringExtra(Intent.EXTRA_TEXT));

        ListView types = explorer.findViewById(R.id.json_display_types);
        // Clicking the row at the ITEM constant's ordinal starts a new explorer, which open builds
        // and waits on like the first.
        types.performItemClick(null, JsonExplorerActivity.DisplayType.ITEM.ordinal(), 0);
        String item = open(shadowOf(explorer).getNextStartedActivity()).jsonText.getText().toString();
        // The item's JSON holds its id but not the section's title, so it is not the section JSON
        // again.
        assertTrue(item, item.contains("\"id\": \"item-2\"") && !item.contains("Weekend Reads"));
    }

    @Test
    public void aSearchOfThreeOrMoreCharactersHighlightsEveryMatchInAnyCase() throws InterruptedException {
        JsonExplorerActivity explorer = open(intent(null, null));
        SearchView search = explorer.findViewById(R.id.json_search);
        // A two-character query adds no highlight spans.
        search.setQuery("ti", false);
        Spanned text = (Spanned) explorer.jsonText.getText();
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);

        // The upper-case query still matches the mixed-case word, giving one span that starts
        // where the word first appears.
        search.setQuery("WEEKEND", false);
        text = (Spanned) explorer.jsonText.getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.toString().indexOf("Weekend"), text.getSpanStart(spans[0]));
    }

    @Test
    public void aMissingItemOrAFailedUpdateShowsThatTheJsonCouldNotLoad() throws InterruptedException {
        // An item id the section does not contain leads to the fallback text.
        assertEquals("Could not load JSON", open(intent("ITEM", "item-9")).jsonText.getText().toString());

        Context context = RuntimeEnvironment.getApplication();
        // With no active network the metadata update fails: the fallback text shows and the
        // progress view is gone.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        JsonExplorerActivity offline = open(intent("META", null));
        assertEquals("Could not load JSON", offline.jsonText.getText().toString());
        assertEquals(android.view.View.GONE, offline.progressView.getVisibility());
    }
}
