/*
 * Builds the launch intent with a navigation source, then fills the screen with a ProfilePageView.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.gui.board.ProfilePageView;

/**
 * The app's home: the user's profile page.
 */
public class LaunchActivity extends ActivityLogger {

    public static Intent createIntent(Context context, String navFrom) {
        return new Intent(context, LaunchActivity.class).putExtra("extra_nav_from", navFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfilePageView page = new ProfilePageView(this);
        setContentView(page);
        // Called after the page becomes the content view; a missing extra passes null.
        page.onPageEntered(getIntent().getStringExtra("extra_nav_from"));
    }
}
