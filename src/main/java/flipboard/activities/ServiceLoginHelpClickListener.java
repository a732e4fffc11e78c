/*
 * Click handler that opens help from the service login screen.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.HelpUtil;

class ServiceLoginHelpClickListener implements View.OnClickListener {
	final ServiceLoginActivity activity;

	ServiceLoginHelpClickListener(ServiceLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		HelpUtil.showHelp(activity);
	}
}
