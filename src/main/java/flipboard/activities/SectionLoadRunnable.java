/*
 * Main-thread step run after a login yields a section. With a section, it stores it and shows the
 * service dialog, finishing the login when that dialog closes, or at once if no dialog is shown. A
 * null section closes the screen, and an inactive screen is left alone.
 */
package flipboard.activities;

import flipboard.util.AccountHelper;
import flipboard.service.Section;

class SectionLoadRunnable implements Runnable {
	final ServiceLoginSectionCallback callback;
	final Section section;

	SectionLoadRunnable(ServiceLoginSectionCallback serviceLoginSectionCallback, Section section) {
		this.callback = serviceLoginSectionCallback;
		this.section = section;
	}

	@Override
	public void run() {
		ServiceLoginActivity serviceLoginActivity = this.callback.activity;
		if (!serviceLoginActivity.active) {
			return;
		}
		if (this.section != null) {
			serviceLoginActivity.section = this.section;
			if (!AccountHelper.showServiceDialog(this.callback.activity, this.callback.activity.serviceName, false, new SectionLoginDialogListener(this))) {
				this.callback.finishLogin();
				return;
			}
			return;
		}
		serviceLoginActivity.finish();
	}
}
