/*
 * Opens a Section through SectionLauncher in the adapter's activity when the bound view is tapped,
 * passing simple_content_guide as the second argument to open.
 */
package flipboard.gui;

import android.view.View;

import flipboard.gui.section.SectionLauncher;
import flipboard.service.Section;

class SectionGuideClickListener implements View.OnClickListener {
    final ContentGuideListAdapter host;
    final Section section;

    SectionGuideClickListener(ContentGuideListAdapter host, Section section) {
        this.host = host;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        SectionLauncher.from(section).open(host.activity, "simple_content_guide");
    }
}
