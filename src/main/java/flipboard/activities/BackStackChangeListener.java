package flipboard.activities;

import android.app.FragmentManager;

/** The settings screen's title is that of the settings shown on top. */
class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    private final SettingsActivity activity;

    BackStackChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        AdSettingsFragment fragment = activity.currentAdSettingsFragment();
        // When no settings fragment is on top, the title stays as it is.
        if (fragment != null) {
            activity.setTitle(fragment.getPreferenceScreen().getTitle());
        }
    }
}
