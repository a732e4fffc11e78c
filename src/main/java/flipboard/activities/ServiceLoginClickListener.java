/*
 * Click handler bound to one configured service. It starts the login for that service on the login
 * screen.
 */
package flipboard.activities;

import android.view.View;

import flipboard.model.ConfigService;

class ServiceLoginClickListener implements View.OnClickListener {
    final ServiceLoginActivity activity;
    final ConfigService service;

    ServiceLoginClickListener(ServiceLoginActivity serviceLoginActivity, ConfigService configService) {
        this.activity = serviceLoginActivity;
        this.service = configService;
    }

    @Override
    public void onClick(View view) {
        this.activity.login(this.service);
    }
}
