/*
 * Opens the blocked-users screen as a given user. It checks that unblocking updates both the list
 * on screen and the list the server returns, and that an empty list shows its empty view. open
 * switches the user before building the screen, so the screen loads that user's blocked list; io
 * work runs inline, and one main-looper idle lets the result reach the list.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flipboard.app.R;
import flipboard.model.UserService;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ManageBlockedUsersActivityTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static ManageBlockedUsersActivity open(String uid) {
        FlipboardManager.getInstance().switchUser(new User(uid));
        ManageBlockedUsersActivity screen = Robolectric.buildActivity(ManageBlockedUsersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void unblockingOneOfTwoLeavesOneOnScreenAndOnTheServer() {
        ManageBlockedUsersActivity screen = open("1003"); // dan blocked alice and bob
        ListView list = screen.findViewById(R.id.blocked_users_list);
        assertEquals(2, list.getCount());
        // Checks the first row, and the unblock button then acts on the checked rows.
        shadowOf(list).performItemClick(0);
        screen.findViewById(R.id.blocked_users_unblock).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One row remains and no row is left checked after the unblock.
        assertEquals(1, list.getCount());
        assertEquals("Bob Writer", list.getItemAtPosition(0));
        assertEquals(0, list.getCheckedItemCount());
        // blockingFirst reads the server's current list synchronously; the only entry left is user
        // 1002.
        List<UserService> left = FlipboardManager.getInstance().getFlap().getBlockedUsers().blockingFirst();
        assertEquals(1, left.size());
        assertEquals("1002", left.get(0).userid);
    }

    @Test
    public void anEmptyListShowsAsEmpty() {
        // This user has no blocked users, so the list is empty and the empty view is visible.
        ManageBlockedUsersActivity screen = open("1002");
        assertEquals(0, ((ListView) screen.findViewById(R.id.blocked_users_list)).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blocked_users_empty).getVisibility());
    }
}
