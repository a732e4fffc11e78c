/*
 * Robolectric tests for a Messenger-bound service and a content provider that give library feeds
 * to outside clients. send() binds MessengerService once and posts a Message with category news,
 * country US, and the given language, content type and pageKey. Replies go to a handler on the
 * main looper, which records responseKey, result and errorMessage as one string. settle()
 * alternates between the manager's task queue and the main looper so that fetches and replies can
 * land. query() reads FLFeedItemContentProvider rows for a list of selection arguments, each row
 * joined with bars.
 */
package flipboard.remoteservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.service.FlipboardManager;

@RunWith(RobolectricTestRunner.class)
public class LibraryFeedsTest {

    private final List<String> replies = new ArrayList<>();
    /**
     * Replies are handled on the main looper, so they are recorded only when settle() or idleFor
     * drains it.
     */
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle reply = msg.getData();
            replies.add(reply.getString("responseKey") + " " + reply.getBoolean("result") + " " + reply.getString("errorMessage"));
        }
    });
    private Messenger service;
    private String pageKey;

    private static void settle() throws InterruptedException {
        // Runs three rounds. Each one waits up to ten seconds for a posted task, failing the test
        // otherwise, and then drains the main looper, so a chain of hand-offs between the two can
        // finish.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            FlipboardManager.getInstance().postTask(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends the message of a client asking about the news of the US. */
    private void send(int what, String language, String contentType) throws Exception {
        // The service is set up on first use and reused, so every later message in a test goes to
        // the same instance.
        if (service == null) {
            service = new Messenger(Robolectric.setupService(MessengerService.class).onBind(new Intent()));
        }
        Message msg = Message.obtain(null, what);
        msg.replyTo = client;
        // Null values are put as well, so a null language or pageKey reaches the service as a null
        // string.
        for (String[] pair : new String[][] {{"categoryId", "news"}, {"country", "US"}, {"language", language}, {"contentType", contentType}, {"pageKey", pageKey}}) {
            msg.getData().putString(pair[0], pair[1]);
        }
        service.send(msg);
        settle();
    }

    private static List<String> query(String... args) {
        // Selection arguments are positional: category, language, country, then content type. The
        // projection, selection and sort order are null.
        Cursor cursor = Robolectric.setupContentProvider(FLFeedItemContentProvider.class, "flipboard.remoteservice.feeds")
                .query(Uri.parse("content://flipboard.remoteservice.feeds/feeditems"), null, null, args, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.add(cursor.getString(i));
            }
            // Null columns come out as the text null, as in the expected rows.
            rows.add(String.join("|", row));
        }
        return rows;
    }

    @Test
    public void aClientUpdatesAFeedThenReadsItsPostsThroughTheProvider() throws Exception {
        send(1, null, null);
        // The reply key joins category, country and content type, for example news_US_TEXT.
        send(3, "en", "TEXT");
        assertEquals(Arrays.asList("news_US_TEXT true null"), replies);

        assertEquals(Arrays.asList("lib-1|Rivers rise|The rivers rose overnight.|Daily Ledger|TEXT|https://news.example/rivers|1|1700000000",
                "lib-2|Markets close higher|Stocks gained.|null|TEXT|null|2|0"), query("news", "en", "US", "TEXT"));
        assertEquals(Arrays.asList("lib-4a|Morning briefing, spoken|null|null|AUDIO|null|null|0"), query("news", "en", "US", "AUDIO"));
        // A lower-case content type, a missing argument or another category each return no rows.
        for (String[] bad : new String[][] {{"news", "en", "US", "text"}, {"news", "en", "US"}, {"sports", "en", "US", "TEXT"}}) {
            assertEquals(Arrays.asList(), query(bad));
        }
        send(1, null, null); // a second client: the page is fetched once for each
        pageKey = "1";
        send(3, "en", "TEXT");
        // After the next page is fetched, there are still two TEXT rows.
        assertEquals("each item once", 2, query("news", "en", "US", "TEXT").size());
    }

    @Test
    public void badArgumentsNoNetworkAndSlowFetchesGetErrorReplies() throws Exception {
        send(1, null, null);
        // An unknown content type and a null language each get INVALID_ARGUMENTS, and a send with
        // no network gets NO_NETWORK_CONNECTIVITY.
        send(3, "en", "AUDIO_BOOK");
        send(3, null, "TEXT");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        send(3, "en", "TEXT");
        // Advancing the main looper by 30 seconds makes the pending fetch give up with the TIMEOUT
        // reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(Arrays.asList("news_US_AUDIO_BOOK false INVALID_ARGUMENTS", "news_US_TEXT false INVALID_ARGUMENTS",
                "news_US_TEXT false NO_NETWORK_CONNECTIVITY", "news_US_TEXT false TIMEOUT"), replies);

        // Neither message 2 nor the request after it adds a reply, so the count stays at 4.
        send(2, null, null);
        send(3, "en", "text");
        assertEquals(4, replies.size());
    }

    @Test
    public void aLibraryItemOpensInTheItemScreen() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Loads externalLibraryFeeds.json so the helper can look up library feeds.
        FlipboardManager.getInstance().getWatchFile("externalLibraryFeeds.json").load();
        settle();
        // The language en fails while en_US succeeds, and the opened item carries the section id
        // library/news-us.
        assertFalse(LibraryFeedHelper.openLibraryItem(activity, "news", "en", "TEXT", "lib-2"));
        assertTrue(LibraryFeedHelper.openLibraryItem(activity, "news", "en_US", "TEXT", "lib-2"));
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals("flipboard.activities.DetailActivity", item.getComponent().getClassName());
        assertEquals("lib-2 library/news-us", item.getStringExtra("extra_item_id") + " " + item.getStringExtra("extra_section_id"));
    }
}
