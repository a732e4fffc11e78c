/*
 * Shows the service settings activity's sign-out dialog when its view is clicked.
 */
package flipboard.activities;

import android.view.View;

class ServiceSettingsClickListener implements View.OnClickListener {

    final ServiceSettingsActivity activity;

    ServiceSettingsClickListener(ServiceSettingsActivity serviceSettingsActivity) {
        this.activity = serviceSettingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showSignOutDialog();
    }

}
