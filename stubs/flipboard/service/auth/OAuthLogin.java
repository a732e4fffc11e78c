/* Stand-in for the OAuth sign-in through Google (YouTube), a sign-in of others: it only ever fails. */
package flipboard.service.auth;

import android.app.Activity;
import android.content.Intent;

public class OAuthLogin {

    public enum OAuthProvider { YouTube }

    private final Runnable onFailure;

    public OAuthLogin(Activity activity, OAuthProvider provider, int requestCode, Runnable onFailure) {
        this.onFailure = onFailure;
    }

    public void startLogin(Activity activity) {
        onFailure.run();
    }

    /** It starts no screen, so no result is its to handle. */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
