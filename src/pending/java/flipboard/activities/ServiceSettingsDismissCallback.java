package flipboard.activities;

import flipboard.gui.dialog.DialogCallback;
import flipboard.service.FlipboardManager;

class ServiceSettingsDismissCallback extends DialogCallback {

    final ServiceSettingsActivity activity;

    ServiceSettingsDismissCallback(ServiceSettingsActivity serviceSettingsActivity) {
        this.activity = serviceSettingsActivity;
    }

    @Override
    public void onPositiveClick(android.support.v4.app.h_2 dialog) {
        // -1 is RESULT_OK; the result is set before finish, then the service is disconnected.
        this.activity.setResult(-1);
        this.activity.finish();
        FlipboardManager.getInstance().disconnectService(this.activity.serviceId);
    }

}
