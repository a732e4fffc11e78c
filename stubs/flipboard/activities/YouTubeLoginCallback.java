/* Stand-in for the YouTube sign-in's handler: that sign-in only fails, so it says so and closes the screen. */
package flipboard.activities;

import flipboard.app.R;

class YouTubeLoginCallback implements Runnable {
    private final ServiceLoginActivity activity;

    YouTubeLoginCallback(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getToastManager().showMessage(activity.getString(R.string.sso_unavailable));
        activity.finish();
    }
}
