package flipboard.service;

import flipboard.model.ConfigSetting;

/**
 * The config settings the server handed to {@link FlipboardManager}.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * Reads through to FlipboardManager on each call; nothing is cached here.
     */
    public static ConfigSetting getConfigSetting() {
        return FlipboardManager.getInstance().getConfigSetting();
    }
}
