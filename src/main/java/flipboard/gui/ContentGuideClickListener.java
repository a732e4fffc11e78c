/*
 * Opens the settings screen at the pref_international_content_guides entry for a result, using
 * request code 3, then plays a slide-in transition.
 */
package flipboard.gui;

import android.view.View;

import common.R;
import flipboard.activities.ActivityLogger;
import flipboard.util.FlipboardUtil;

class ContentGuideClickListener implements View.OnClickListener {
    final ContentGuideListAdapter host;

    ContentGuideClickListener(ContentGuideListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ActivityLogger activity = host.activity;
        activity.startActivityForResult(
                FlipboardUtil.getSettingsIntent(activity, 0, "pref_international_content_guides"),
                3);
        // overridePendingTransition is called right after the start call, so the animations apply
        // to that activity change.
        host.activity.overridePendingTransition(R.anim.slide_in_from_end, R.anim.stack_push);
    }
}
