package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sign-up: opens the login screen and hands its result back to whoever started this one.
 */
public class CreateAccountActivity extends ActivityLogger {

    public static Intent createIntent(Context context, String navFrom) {
        return new Intent(context, CreateAccountActivity.class).putExtra("extra_nav_from", navFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity does not open a second login screen. The
        // handler passes the login result on.
        if (savedInstanceState == null) {
            AccountLoginActivity.startForLoginResult(this, false, false, getIntent().getStringExtra("extra_nav_from"),
                    1, false, new CreateAccountResultHandler(this));
        }
    }
}
