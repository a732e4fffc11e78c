package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.onboarding.OnboardingUtil;
import core.onboarding.UserChangedEvent;
import core.util.AppState;
import core.util.Observer;
import core.util.rx.ObserverAdapter;
import flipboard.fcm.FcmRegistrar;
import flipboard.io.UserDataCache;
import flipboard.model.ConfigService;
import flipboard.model.ConfigSetting;
import flipboard.model.UserInfo;
import flipboard.model.UserService;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's core: context, preferences, the current user, the config settings and the API client.
 * Created once by {@link flipboard.app.CoreInitializer}.
 */
public class FlipboardManager {

    /**
     * The constructor does not set this. It and getInstance() stay null until the creator assigns
     * the instance.
     */
    public static FlipboardManager instance;
    /**
     * Written by the constructor from the app's FLAG_DEBUGGABLE bit. It is false until a manager
     * is created.
     */
    public static boolean isDebugBuild;
    /** Whether the login screen leaves out the offer of saved credentials. */
    public static boolean disableSmartLock;

    private final Context appContext;
    private final SharedPreferences sharedPreferences;
    private final FlapClient flap;
    private final ConfigSetting configSetting;
    /**
     * A single thread, so tasks never overlap. A blocking task, such as Section.update waiting on
     * the server, holds up every task posted after it.
     */
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    private User user;
    private final NetworkManager networkManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OperationTracker operationTracker = new OperationTracker();

    public FlipboardManager(Context appContext, FlapClient flap) {
        this.appContext = appContext;
        isDebugBuild = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.flap = flap;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Read once here; getConfigSetting() returns this same object for the manager's life.
        this.configSetting = flap.getConfigSetting();
        AppState.INSTANCE.onAppStart(sharedPreferences);
        // With no uid saved, as on a first run, the app starts as the anonymous user.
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

    /**
     * The same preferences object as getSharedPreferences().
     */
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
        User previous = user;
        // The field is reassigned before the event is posted, so listeners that call getUser()
        // already see the new user.
        user = newUser;
        // apply() updates the in-memory preferences at once and writes the file in the background.
        sharedPreferences.edit().putString("uid", newUser.uid).apply();
        OnboardingUtil.getUserChanges().post(new UserChangedEvent(newUser));
        FcmRegistrar.INSTANCE.onUserSwitched(newUser, previous);
    }

    public String getUserId() {
        return user.uid;
    }

    public boolean isPro() {
        // Each of these flags reads false until its key has been stored.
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
        // The key is prefixed, so markHandled("rate") stores "handled_rate" = true.
        sharedPreferences.edit().putBoolean("handled_" + key, true).apply();
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /** Runs the task on the main thread: at once when called there, else as soon as the thread is free. */
    public void runOnMainThread(Runnable task) {
        // On the main thread the task runs synchronously, before this method returns. From any
        // other thread it is queued behind the main thread's pending messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Records when the user's account was last brought in step with the server. */
    public void onSyncFinished() {
        // Wall-clock time, so a change of the device clock shifts it.
        sharedPreferences.edit().putLong("last_sync_time", System.currentTimeMillis()).apply();
        FcmRegistrar.refreshTokenForCurrentUser();
    }

    /** Whether this install is the Briefing edition of the app. */
    public boolean isBriefingInstall() {
        return sharedPreferences.getBoolean("pref_key_briefing_install", false);
    }

    /** The url with the parameters the app's web pages read: the user's language and the app. */
    public String buildUrlWithParameters(String url) {
        // Both parameters are appended even if the url already has them, and values are encoded.
        // For example, "a/b" becomes "a/b?lang=en-US&device=android" under an en-US locale.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
                .appendQueryParameter("device", "android")
                .build().toString();
    }

    /**
     * Saves the user's name, avatar, bio and username on the server; on success the user's Flipboard
     * account shows them, the account needs no more details, and those who show the user hear of it.
     */
    public Observable<UserInfo> updateUserInfo(String name, String imageUrl, String bio, String username) {
        // doOnNext runs on the io thread before the subscriber sees the result, so the user's
        // account fields are already updated when the caller is told.
        return flap.updateAccountProfile(name, imageUrl, bio, username).subscribeOn(Schedulers.io()).doOnNext(info -> {
            if (info.success) {
                for (UserService service : info.myServices) {
                    if ("flipboard".equals(service.service)) {
                        UserService account = user.findServiceWithId("flipboard");
                        // The server listed a Flipboard account the user doesn't hold locally, so
                        // there is nothing to update.
                        if (account == null) {
                            continue;
                        }
                        account.name = service.name;
                        account.userimage = service.userimage;
                        account.screenname = service.screenname;
                    }
                }
                // Runs only on success. The pending-details flag and the change event follow even
                // when no Flipboard entry was matched.
                sharedPreferences.edit().remove("pref_pending_account_details").apply();
                OnboardingUtil.getUserChanges().post(new UserChangedEvent(user));
            }
        });
    }

    /** Fetches the sections and tells the observer of each one, off the main thread. */
    public void updateSections(List<String> sectionIds, Observer<FlipboardManager, Section, Object> observer) {
        // The observer is called on an io thread, once per section, in the order the server
        // returns them.
        flap.getSections(sectionIds).subscribeOn(Schedulers.io()).subscribe(new ObserverAdapter<List<Section>>() {
            @Override
            public void onNext(List<Section> sections) {
                for (Section section : sections) {
                    observer.onEvent(FlipboardManager.this, section, null);
                }
            }
        });
    }

    /** The sections the user follows, as last fetched. */
    public List<Section> getFollowingList() {
        return UserDataCache.getFollowing();
    }

    /**
     * Whether the PIN lets the user in. PINs are checked against a key that is no part of this project,
     * so none does: the check stays shut.
     */
    public boolean isValidPin(String pin) {
        return false;
    }

    /** Reports that the PIN screen was left without an accepted PIN. */
    public void onPinScreenClosed() {
        UsageEvent.create(UsageEvent.EventAction.exit, UsageEvent.EventCategory.general)
                .set(UsageEvent.CommonEventData.type, "pin")
                .submit();
    }

    /** The current user: the same as {@link #getUser()}. */
    public User getCurrentUser() {
        return user;
    }

    public OperationTracker getOperationTracker() {
        return operationTracker;
    }

    /** Whether the screen's shorter side is at least 600 dp. */
    public boolean isTablet() {
        return appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public ConfigService getConfigService(String serviceId) {
        return ServiceRegistry.getServices().get(serviceId);
    }

    private final PageTracker pageTracker = new PageTracker();
    /**
     * Volatile because it is cleared on an io thread and read on the main thread.
     */
    private volatile boolean serviceLoginInProgress;

    public PageTracker getPageTracker() {
        return pageTracker;
    }

    /** While a service login is being completed, back leaves its login page rather than going back in it. */
    public boolean isBackNavigationBlocked() {
        return serviceLoginInProgress;
    }

    /** Takes the user's accounts from the login's answer, then tells the observer of the service's first section (or null). */
    public void loginToService(String service, UserInfo info, String navFrom, Observer<FlipboardManager, Section, Object> observer) {
        serviceLoginInProgress = true;
        // The accounts are stored before the sections are fetched, so the request runs with the
        // new login.
        user.setServices(info.myServices, info.myReadLaterServices);
        // A failed fetch becomes an empty list. That way the flag is still cleared, and the
        // observer still hears, with a null section.
        flap.getServiceSections(service, null, null).subscribeOn(Schedulers.io()).onErrorReturnItem(Collections.emptyList()).subscribe(sections -> {
            serviceLoginInProgress = false;
            observer.onEvent(this, sections.isEmpty() ? null : sections.get(0), navFrom);
        });
    }

    /** The typeface of big titles: bold serif. */
    public Typeface getTitleTypeface() {
        return Typeface.create(Typeface.SERIF, Typeface.BOLD);
    }

    public Collection<Account> getAccounts() {
        return user.getAccounts();
    }

    /** The observer hears the picture's url (under "result") or why it failed. */
    public void uploadImage(byte[] image, String mimeType, FlapClient.ResultObserver<Map<String, Object>> observer) {
        // The observer is called on an io thread. A transport error reaches onFailure with the
        // exception's message, which may be null.
        flap.uploadImage(RequestBody.create(MediaType.parse(mimeType), image)).subscribeOn(Schedulers.io()).subscribe(result -> {
            if (result.success) {
                observer.onSuccess(Collections.singletonMap("result", result.result));
            } else {
                observer.onFailure(result.errormessage);
            }
        }, error -> observer.onFailure(error.getMessage()));
    }

    private final Map<String, WatchFile> watchFiles = new ConcurrentHashMap<>();

    /** The server's config file of this name: one per name for the app's run. */
    public WatchFile getWatchFile(String name) {
        // ConcurrentHashMap.computeIfAbsent is atomic, so concurrent callers asking for the same
        // name get one shared WatchFile.
        return watchFiles.computeIfAbsent(name, WatchFile::new);
    }

    /** The config file of this name, its listener added. */
    public WatchFile watchFile(String name, WatchFile.Listener listener) {
        WatchFile file = getWatchFile(name);
        // Every call adds the listener, including when the file already existed.
        file.addListener(listener);
        return file;
    }

    /** Runs the task off the main thread once the delay has passed. */
    public void postTaskDelayed(long delayMillis, Runnable task) {
        // The main thread only times the delay; the task itself runs on the task thread. It may
        // start later than the delay if tasks are queued ahead of it.
        mainHandler.postDelayed(() -> postTask(task), delayMillis);
    }

    /** Disconnects the user's account on the service: on the server, then the user's accounts as the server answers. */
    public void disconnectService(String serviceId) {
        // The request is subscribed from the task thread. A failure is only logged, and an
        // unsuccessful answer leaves the user's accounts as they were.
        postTask(() -> flap.disconnectService(serviceId).subscribe(new ObserverAdapter<UserInfo>() {
            @Override
            public void onNext(UserInfo info) {
                if (info.success) {
                    user.setServices(info.myServices, info.myReadLaterServices);
                }
            }

            @Override
            public void onError(Throwable e) {
                flipboard.util.Logger.LOG.logException(e);
            }
        }));
    }

    public flipboard.util.SocialHelper getSocialService() {
        return flipboard.util.SocialHelper.INSTANCE;
    }
}
