/*
 * Opens the bound ConfigSection in the adapter's activity when its view is tapped; the section is
 * fixed when the listener is created.
 */
package flipboard.gui;

import android.view.View;

import flipboard.model.ConfigSection;
import flipboard.util.FlipboardUtil;

class ConfigSectionClickListener implements View.OnClickListener {
    final ContentGuideListAdapter host;
    final ConfigSection section;

    ConfigSectionClickListener(ContentGuideListAdapter host, ConfigSection section) {
        this.host = host;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        FlipboardUtil.openSection(host.activity, section);
    }
}
