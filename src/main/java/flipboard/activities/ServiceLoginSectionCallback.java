/*
 * Observer for the section that a service login produces. It moves the handling to the main thread
 * and later finishes the login.
 */
package flipboard.activities;

import core.util.Observer;
import flipboard.gui.section.SectionLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

class ServiceLoginSectionCallback implements Observer<FlipboardManager, Section, Object> {
    final ServiceLoginActivity activity;

    ServiceLoginSectionCallback(ServiceLoginActivity serviceLoginActivity) {
        this.activity = serviceLoginActivity;
    }

    @Override
    public void onEvent(FlipboardManager flipboardManager, Section section, Object object) {
        flipboardManager.runOnMainThread(new SectionLoadRunnable(this, section));
    }

    /**
     * Opens the section only when the activity asked to view it after success. It then always
     * closes the login screen.
     */
    void finishLogin() {
        if (this.activity.viewSectionAfterSuccess) {
            SectionLauncher.from(this.activity.section).open(this.activity, "social_login");
        }
        this.activity.finish();
    }
}
