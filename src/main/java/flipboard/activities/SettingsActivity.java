/*
 * Shows a stack of AdSettingsFragment pages on the platform fragment manager, each stacked and
 * tagged with its section key. While resumed it listens for fl_settings_change broadcasts and
 * refreshes the top page. A result set with setPendingResult is held until the next back press and
 * then delivered to the page that is on top after the pop. A back press with one page left
 * finishes the activity.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import core.R;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.toolbox.usage.UsageEvent;

public class SettingsActivity extends ActivityLogger {
    FLToolbar toolbar;

    private BroadcastReceiver settingsReceiver;

    /**
     * Holds a result for the page below until back is pressed; -1 in both codes means none is set.
     */
    private boolean hasPendingResult = false;
    private int pendingRequestCode = -1;
    private int pendingResultCode = -1;

    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * The top back-stack entry's name is the same key that showSettingsFragment uses as the
     * fragment tag, so the tag lookup finds that page. Returns null when the stack is empty.
     */
    final AdSettingsFragment currentAdSettingsFragment() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        String fragmentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
        return (AdSettingsFragment) getFragmentManager().findFragmentByTag(fragmentTag);
    }

    public void setPendingResult(int requestCode, int resultCode) {
        this.pendingRequestCode = requestCode;
        this.pendingResultCode = resultCode;
        this.hasPendingResult = true;
    }

    void showSettingsFragment(Intent intent) {
        // A missing pref_section_key gives key 0, and one present without an int value gives -1.
        int key = 0;
        String dialogType = null;
        if (intent.hasExtra("pref_section_key")) {
            key = intent.getIntExtra("pref_section_key", -1);
        }
        if (intent.hasExtra("pref_dialog")) {
            dialogType = intent.getStringExtra("pref_dialog");
        }
        // The key is both the tag and the back-stack name, which currentAdSettingsFragment relies
        // on; addToBackStack lets popBackStack restore the replaced page.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, AdSettingsFragment.newInstance(key, dialogType), String.valueOf(key))
                .addToBackStack(String.valueOf(key))
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            // Back out of the SettingsActivity
            finish();
        } else {
            getFragmentManager().popBackStack();
            if (hasPendingResult) {
                // Runs the pop at once, so currentAdSettingsFragment returns the page below and
                // not the one being removed.
                getFragmentManager().executePendingTransactions();
                currentAdSettingsFragment().onActivityResult(pendingRequestCode, pendingResultCode, null);
                hasPendingResult = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_with_toolbar_inverted);
        toolbar = findViewById(R.id.toolbar);
        toolbar.applyInvertedStyle();
        setSupportActionBar(toolbar);

        intentFilter.addAction("fl_settings_change");
        settingsReceiver = new SettingsChangeReceiver(this);
        // Only on first creation; after recreation the fragment manager restores the stack by
        // itself.
        if (savedInstanceState == null) {
            showSettingsFragment(getIntent());
        }
        UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.general)
                .set(UsageEvent.CommonEventData.type, "settings")
                .submit();
        pageTracked = true;

        getFragmentManager().addOnBackStackChangedListener(new BackStackChangeListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registration in onResume, so broadcasts sent while paused are missed. Keep
        // the pair balanced, because unregisterReceiver throws for a receiver that is not
        // registered.
        unregisterReceiver(settingsReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(settingsReceiver, intentFilter);
    }

    @Override
    public String getActivityName() {
        return "settings";
    }

    /** A setting changed elsewhere: the rows show the stored values again. */
    void onSettingsChanged(Intent intent) {
        AdSettingsFragment fragment = currentAdSettingsFragment();
        if (fragment != null) {
            fragment.refreshAll();
        }
    }
}
