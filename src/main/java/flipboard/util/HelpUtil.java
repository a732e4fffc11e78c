package flipboard.util;

import android.content.Context;

import flipboard.service.AppConfig;

/**
 * Opens the help page whose URL the app config holds, in the browser.
 */
public final class HelpUtil {

    /** Opens the help on accounts and signing in. */
    public static void showHelp(Context context) {
        ActivityUtil.openUrl(context, null, AppConfig.getConfigSetting().getAccountHelpURLString(), "help");
    }
}
