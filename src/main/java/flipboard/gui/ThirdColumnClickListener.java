/*
 * Opens the section in the third column of a TripleBrick in the adapter's activity when tapped;
 * thirdColumn and its section must be set by the time of the click.
 */
package flipboard.gui;

import android.view.View;

import flipboard.model.TripleBrick;
import flipboard.util.FlipboardUtil;

class ThirdColumnClickListener implements View.OnClickListener {
    final ContentGuideListAdapter host;
    final TripleBrick brick;

    ThirdColumnClickListener(ContentGuideListAdapter host, TripleBrick brick) {
        this.host = host;
        this.brick = brick;
    }

    @Override
    public void onClick(View v) {
        FlipboardUtil.openSection(host.activity, brick.thirdColumn.section);
    }
}
