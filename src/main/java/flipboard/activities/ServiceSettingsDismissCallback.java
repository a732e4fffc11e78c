/*
 * Handles a dialog's positive button on the service settings screen: it reports success to the
 * caller, closes the screen and disconnects the service for the activity's account.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.dialog.DialogListener;
import flipboard.service.FlipboardManager;

class ServiceSettingsDismissCallback extends DialogListener {

    final ServiceSettingsActivity activity;

    ServiceSettingsDismissCallback(ServiceSettingsActivity serviceSettingsActivity) {
        this.activity = serviceSettingsActivity;
    }

    @Override
    public void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        // The result is set before finish, then the service is disconnected.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        // finish only schedules closing, so the activity's accountId field can still be read here.
        FlipboardManager.getInstance().disconnectService(this.activity.accountId);
    }

}
