/*
 * Click listener for a brick: opens its config section with the context held by the pager adapter.
 * Both are fixed at construction.
 */
package flipboard.gui;

import android.view.View;

import flipboard.model.ConfigSection;
import flipboard.util.FlipboardUtil;

/** Opens the tapped brick's section. */
class BrickClickListener implements View.OnClickListener {
    final ContentDrawerPagerAdapter adapter;
    final ConfigSection section;

    BrickClickListener(ContentDrawerPagerAdapter adapter, ConfigSection section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        FlipboardUtil.openSection(adapter.context, section);
    }
}
