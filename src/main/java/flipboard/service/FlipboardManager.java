package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.util.AppState;
import flipboard.model.ConfigSetting;

/**
 * The app's core: context, preferences, the current user, the config settings and the API client.
 * Created once by {@link flipboard.app.CoreInitializer}.
 */
public class FlipboardManager {

    public static FlipboardManager instance;
    public static boolean isDebugBuild;

    private final Context appContext;
    private final SharedPreferences sharedPreferences;
    private final FlapClient flap;
    private final ConfigSetting configSetting;
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    private User user;

    public FlipboardManager(Context appContext, FlapClient flap) {
        this.appContext = appContext;
        isDebugBuild = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.flap = flap;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        this.configSetting = flap.getConfigSetting();
        AppState.INSTANCE.onAppStart(sharedPreferences);
        this.user = new User(sharedPreferences.getString("uid", User.ANONYMOUS_UID));
    }

    public static FlipboardManager getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences getPrefs() {
        return sharedPreferences;
    }

    public FlapClient getFlap() {
        return flap;
    }

    public ConfigSetting getConfigSetting() {
        return configSetting;
    }

    public User getUser() {
        return user;
    }

    /** Makes the given user the current one; the app starts as that user next time too. */
    public void switchUser(User newUser) {
        user = newUser;
        sharedPreferences.edit().putString("uid", newUser.uid).apply();
    }

    public String getUserId() {
        return user.uid;
    }

    public boolean isPro() {
        return sharedPreferences.getBoolean("pref_key_pro", false);
    }

    public boolean isEmployee() {
        return sharedPreferences.getBoolean("pref_key_employee", false);
    }

    public boolean isNglOverrideEnabled() {
        return sharedPreferences.getBoolean("pref_key_enable_ngl_override", false);
    }

    public boolean isNglOptedOut() {
        return sharedPreferences.getBoolean("pref_key_ngl_opt_out", false);
    }

    /** Runs the task off the main thread; tasks run one at a time, in the order posted. */
    public void postTask(Runnable task) {
        taskExecutor.execute(task);
    }

    /** Remembers that the user has dealt with the named prompt or notification. */
    public void markHandled(String key) {
        sharedPreferences.edit().putBoolean("handled_" + key, true).apply();
    }
}
