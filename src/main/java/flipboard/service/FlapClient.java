package flipboard.service;

import flipboard.model.ConfigSetting;
import flipboard.toolbox.usage.UsageEvent;

/**
 * The app's client of its remote API server.
 */
public interface FlapClient {

    /** The server's config settings file. */
    ConfigSetting getConfigSetting();

    /** Sends one usage event to the server. */
    void submitUsageEvent(UsageEvent event);
}
