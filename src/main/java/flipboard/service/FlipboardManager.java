package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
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
    private final NetworkManager networkManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FlipboardManager(Context appContext, FlapClient flap) {
        this.appContext = appContext;
        isDebugBuild = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.flap = flap;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        this.configSetting = flap.getConfigSetting();
        AppState.INSTANCE.onAppStart(sharedPreferences);
        this.user = new User(sharedPreferences.getString("uid", User.ANONYMOUS_UID));
        this.networkManager = new NetworkManager(appContext);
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

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /** Runs the task on the main thread: at once when called there, else as soon as the thread is free. */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Records when the user's account was last brought in step with the server. */
    public void onSyncFinished() {
        sharedPreferences.edit().putLong("last_sync_time", System.currentTimeMillis()).apply();
    }
}
