/*
 * Opens the section in the second column of a TripleBrick in the adapter's activity when tapped;
 * secondColumn and its section must be set by the time of the click.
 */
package flipboard.gui;

import android.view.View;

import flipboard.model.TripleBrick;
import flipboard.util.FlipboardUtil;

class SecondColumnClickListener implements View.OnClickListener {
    final ContentGuideListAdapter host;
    final TripleBrick brick;

    SecondColumnClickListener(ContentGuideListAdapter host, TripleBrick brick) {
        this.host = host;
        this.brick = brick;
    }

    @Override
    public void onClick(View v) {
        FlipboardUtil.openSection(host.activity, brick.secondColumn.section);
    }
}
