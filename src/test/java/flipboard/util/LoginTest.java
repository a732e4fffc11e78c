package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.app.R;
import flipboard.io.UserDataCache;
import flipboard.service.FlipboardManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final List<String> results = new ArrayList<>();
    private final AccountHelper.LoginDelegate delegate = new AccountHelper.LoginDelegate() {
        @Override
        public void onLoginSuccess(AccountHelper.SignInMethod method, boolean existing, AccountHelper.Credential credential) {
            results.add(method + " existing=" + existing);
        }

        @Override
        public void onLoginError(String message) {
            results.add(message);
        }
    };

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void signIn(String usernameOrEmail, String password) {
        AccountHelper.INSTANCE.signIn(usernameOrEmail, password, null, true, delegate);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingInSwitchesToTheAccountAndReportsOnceSynced() {
        signIn("alice@example.com", "reader-1001");

        FlipboardManager manager = FlipboardManager.getInstance();
        assertEquals(Collections.singletonList("flipboard existing=true"), results);
        assertEquals("1001", manager.getUserId());
        assertEquals("alice", manager.getUser().getUsernameForService("flipboard"));
        assertEquals("synced", "City Notes", manager.getUser().getContributorMagazines().get(0).title);
        assertEquals("refreshed", 1, UserDataCache.INSTANCE.getFollowing().size());
    }

    @Test
    public void failedLoginsShowTheMessageTheirErrorCodeCallsFor() {
        Context context = RuntimeEnvironment.getApplication();
        signIn("alice@example.com", "wrong password");
        signIn("nobody", "whatever");
        AccountHelper.INSTANCE.createAccount("bob@example.com", "secret99", null, null, delegate);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("alice@example.com", "reader-1001");

        assertEquals(Arrays.asList(
                "That password isn't right. Try again, or ask for help to reset it.", // 1102 with detail 3111
                context.getString(R.string.generic_unauthorized_err_msg), // 1107: no such account
                context.getString(R.string.please_try_again_later), // any other code
                context.getString(R.string.fl_account_login_failed_offline_message)), results);
        assertTrue(FlipboardManager.getInstance().getUser().isAnonymous());
    }
}
