/*
 * Opens the section of a DualBrick's child brick in the adapter's activity when tapped; childBrick
 * and its section must be set by the time of the click.
 */
package flipboard.gui;

import android.view.View;

import flipboard.model.DualBrick;
import flipboard.util.FlipboardUtil;

class DualBrickClickListener implements View.OnClickListener {
    final ContentGuideListAdapter host;
    final DualBrick brick;

    DualBrickClickListener(ContentGuideListAdapter host, DualBrick brick) {
        this.host = host;
        this.brick = brick;
    }

    @Override
    public void onClick(View v) {
        FlipboardUtil.openSection(host.activity, brick.childBrick.section);
    }
}
