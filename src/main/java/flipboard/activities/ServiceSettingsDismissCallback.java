package flipboard.activities;

import flipboard.gui.dialog.DialogListener;
import flipboard.service.FlipboardManager;

class ServiceSettingsDismissCallback extends DialogListener {

    final ServiceSettingsActivity activity;

    ServiceSettingsDismissCallback(ServiceSettingsActivity serviceSettingsActivity) {
        this.activity = serviceSettingsActivity;
    }

    @Override
    public void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        // -1 is RESULT_OK; the result is set before finish, then the service is disconnected.
        this.activity.setResult(-1);
        this.activity.finish();
        FlipboardManager.getInstance().disconnectService(this.activity.accountId);
    }

}
