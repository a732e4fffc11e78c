/*
 * Signs the user in to one external service named by the intent, choosing a path in onCreate: a
 * Facebook login fragment when the Facebook app is installed, Google OAuth for YouTube when Play
 * services are available, otherwise a native username/password form or a web login page as the
 * service config's authenticationMode says. The web path clears cookies and loads a login or
 * subscribe URL in a web view given a LoginWebViewClient, and the native path posts credentials
 * with a LoginCallback. onLoginSucceeded records usage, sets RESULT_OK, invalidates followed
 * sections of that service and hands the user info to FlipboardManager. start() launches it for a
 * result and reports RESULT_OK as true.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;

import core.R;
import core.util.AndroidUtil;
import core.util.TextFormat;
import flipboard.gui.FLWebViewNoScale;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.model.ConfigService;
import flipboard.model.UserInfo;
import flipboard.service.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionService;
import flipboard.service.ServiceLoginHelper;
import flipboard.service.User;
import flipboard.service.auth.OAuthLogin;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.util.Logger;
import flipboard.util.ServiceLoginFlags;

public class ServiceLoginActivity extends ActivityLogger implements TextWatcher {
    public static Logger log = Logger.create("servicelogin");

    /**
     * Service id from the "service" extra; onCreate finishes when it is absent, so later methods
     * treat it as non-null.
     */
    String serviceName;

    /**
     * Defaults to true from the intent, and start() passes false; it is forwarded to the Facebook
     * fragment.
     */
    boolean viewSectionAfterSuccess;

    /**
     * Picks the subscribe URL instead of the login URL in loadLoginPage.
     */
    private boolean subscribe;
    private ConfigService serviceConfig;
    private FLWebViewNoScale webView;
    /**
     * Uptime in ms of the last back press that was allowed to step the web view back; see
     * onBackPressed.
     */
    private long lastBackPressTime;
    /**
     * Optional token from the intent, appended to the web login URL as a query parameter.
     */
    private String token;
    /**
     * Set only on the YouTube path; onActivityResult forwards results to it only while it is
     * non-null.
     */
    private OAuthLogin oauthLogin;

    private String usageLoginOpenedFrom;
    private Button loginButton;
    private EditText usernameField;
    private EditText passwordField;
    Section section;

    /**
     * Returns null unless the service is facebook and the Facebook app package is installed, and
     * onCreate then falls through to the other paths. The fragment is told to add to the existing
     * account, open a session at once, and whether to show the section afterwards.
     */
    private Fragment createFacebookFragment() {
        Fragment fragment = null;
        if (serviceName.equals("facebook") && AndroidUtil.isPackageInstalled(this, "com.facebook.katana")) {
            fragment = new FacebookLoginFragment();
            Bundle args = new Bundle();
            args.putSerializable("fragmentAction", FacebookLoginFragment.FragmentAction.ADD_TO_EXISTING_ACCOUNT);
            args.putBoolean("openNewSessionOnCreate", true);
            args.putBoolean("startSectionAfterSuccess", viewSectionAfterSuccess);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Sizes the first child of the content view from the config's tablet sizes, given in dp and
     * converted to pixels, and a side of 0 becomes WRAP_CONTENT. If neither portrait size is
     * positive nothing changes, even when landscape sizes are set. For example, a portrait width
     * of 500 on a screen of density 2.0 gives 1000 px.
     */
    private void updateLayoutSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (serviceConfig.loginPageTabletPortraitWidth > 0 || serviceConfig.loginPageTabletPortraitHeight > 0) {
            int width;
            int height;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = serviceConfig.loginPageTabletPortraitWidth;
                height = serviceConfig.loginPageTabletPortraitHeight;
            } else {
                width = serviceConfig.loginPageTabletLandscapeWidth;
                height = serviceConfig.loginPageTabletLandscapeHeight;
            }
            ViewGroup dialogRoot = (ViewGroup) getContentView();
            // With no content view, or no child in it, the layout stays as it is.
            if (dialogRoot != null) {
                View firstChild = dialogRoot.getChildAt(0);
                if (firstChild != null) {
                    ViewGroup.LayoutParams params = firstChild.getLayoutParams();
                    if (width == 0) {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
                    }
                    if (height == 0) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
                    }
                }
            }
        }
    }

    private void loadLoginPage() {
        // Phones get a full-screen page, while tablets get a wrap-content dialog sized by
        // updateLayoutSize.
        if (!FlipboardManager.getInstance().isTablet()) {
            setContentView(R.layout.service_login_web);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setContentView(R.layout.service_login_web_dialog);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            updateLayoutSize();
        }
        pageTracked = false;
        User user = flipboardManager.getUser();

        String loginURL = subscribe ? flipboardManager.getFlap().getSubscribeUrl(user, serviceName) :
                flipboardManager.getFlap().getLoginUrl(user, serviceName);
        if (token != null) {
            // The token is joined with & when the URL already has a query and with ? otherwise;
            // for example /login?a=1 becomes /login?a=1&token=T, and /login becomes
            // /login?token=T.
            loginURL = TextFormat.format(loginURL.contains("?") ? "%s&token=%s" : "%s?token=%s", loginURL, token);
        }
        log.info("login: %s -> %s", serviceName, loginURL);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Saved passwords, form data and both caches are turned off, so the login page is fetched
        // fresh and nothing typed is stored by the web view.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        if (AppConfig.getConfigSetting().getModifyUserAgentForTabletServiceLogin()) {
            String userAgent = settings.getUserAgentString();
            if (userAgent != null) {
                // The negative lookbehind inserts "Mobile " only before a "Safari" that lacks it:
                // "... Safari/537" becomes "... Mobile Safari/537", while "... Mobile Safari/537"
                // stays unchanged.
                settings.setUserAgentString(userAgent.replaceAll("(?<!Mobile )Safari", "Mobile Safari"));
            }
        }

        // All web cookies are cleared before loading, so the page starts without a session from an
        // earlier login.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);

        webView.setWebViewClient(new LoginWebViewClient(this, this, user));
        ServiceLoginHelper.prepareWebLogin(this);
        log.info("load url %s", loginURL);
        webView.loadUrl(loginURL);
    }

    /**
     * Replaces the content with a username/password form titled with the service name. Both fields
     * report to this activity's TextWatcher, so the login button follows afterTextChanged, and the
     * soft keyboard is forced visible.
     */
    private void showNativeLogin(ConfigService service) {
        setContentView(R.layout.service_login_native);
        FLToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(service.getName());
        setSupportActionBar(toolbar);

        usernameField = findViewById(R.id.username);
        usernameField.addTextChangedListener(this);
        passwordField = findViewById(R.id.password);
        passwordField.addTextChangedListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new ServiceLoginClickListener(this, service));
        findViewById(R.id.service_login_native_help).setOnClickListener(new ServiceLoginHelpClickListener(this));
    }

    /**
     * Hides the keyboard, reads both fields as they are now and sends them for the current user,
     * with LoginCallback receiving the outcome. It relies on showNativeLogin having set the
     * fields, which are null before that.
     */
    void login(ConfigService service) {
        AndroidUtil.hideSoftKeyboard(this);

        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        ServiceLoginHelper.prepareNativeLogin(ServiceLoginActivity.this);
        flipboardManager.getFlap().loginWithCredentials(flipboardManager.getUser(), service, username, password, new LoginCallback(this, this));
    }

    /**
     * Left empty; only afterTextChanged acts on edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after an edit in either field and enables the button only when both are non-empty;
     * clearing the password disables it even while a username is present.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Editable editableUsername = usernameField.getText();
        Editable editablePassword = passwordField.getText();
        loginButton.setEnabled((editableUsername != null && editableUsername.length() > 0) && (editablePassword != null && editablePassword.length() > 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the YouTube OAuth flow consumes results here; the other paths ignore them.
        if (oauthLogin != null) {
            oauthLogin.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // a second back press within 400 ms leaves the activity instead of going back in the web view
        if (webView != null) {
            // Uptime is used instead of wall-clock time, so changing the clock does not affect the
            // 400 ms window.
            long now = SystemClock.uptimeMillis();
            // When back navigation is blocked, or a press comes within 400 ms of the last accepted
            // one, it falls through to super and leaves. For example, with presses at 1000 and
            // 1300 ms, the first goes back in the web view (1000 - 0 ≥ 400) and the second exits
            // (300 < 400).
            if (!flipboardManager.isBackNavigationBlocked() && (now - lastBackPressTime) >= 400) {
                lastBackPressTime = now;
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the tablet dialog is sized; a phone's page stays full screen.
        if (FlipboardManager.getInstance().isTablet()) {
            updateLayoutSize();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns early when the superclass has already begun finishing the activity.
        if (isFinishing()) {
            return;
        }

        Intent intent = getIntent();
        serviceName = intent.getStringExtra("service");
        subscribe = intent.getBooleanExtra("subscribe", false);
        viewSectionAfterSuccess = intent.getBooleanExtra("viewSectionAfterSuccess", true);
        usageLoginOpenedFrom = intent.getStringExtra("extra_usage_login_opened_from");
        token = intent.getStringExtra("extra_query_parameter_token");

        // Without a service name, or without a config for it, there is nothing to show, so the
        // activity closes.
        if (serviceName == null) {
            Logger.LOG.warning("missing service for LoginActivity");
            finish();
            return;
        }

        serviceConfig = flipboardManager.getConfigService(String.valueOf(serviceName));
        if (serviceConfig == null) {
            Logger.LOG.warning("No service config in LoginActivity for service=%s", serviceName);
            finish();
            return;
        }

        if ("facebook".equals(serviceName)) {
            Fragment fragment = createFacebookFragment();
            // A null fragment means the Facebook app is absent, and the generic paths below run
            // instead.
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment goes into the window's root content view; no layout of this
                // activity is set on this path.
                transaction.add(android.R.id.content, fragment);
                transaction.commit();
                return;
            }
        }
        // 0 is ConnectionResult.SUCCESS. Without Play services, YouTube falls back to the native
        // or web path like any other service.
        if ("youtube".equals(serviceName) && com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == 0) {
            oauthLogin = new OAuthLogin(this, OAuthLogin.OAuthProvider.YouTube, 3242, new YouTubeLoginCallback(this));
            oauthLogin.startLogin(this);
        } else {
            // Any mode other than exactly "native", null included, loads the web login page.
            boolean useNativeLogin = "native".equals(serviceConfig.authenticationMode);
            if (useNativeLogin) {
                showNativeLogin(serviceConfig);
            } else {
                loadLoginPage();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the screen is off during a pause, the login is ended instead of being left open.
        if (!((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
            finish();
        }
    }

    /**
     * Returns true only for a URL whose path ends in success.html and whose query
     * contains "NYT-S"; the web view is then sent to the callback URL.
     */
    protected boolean handleNytCallback(String url, User user) {
        if (url == null) {
            return false;
        }
        // parse gives null for a URL it cannot read as http or https, and that counts as not
        // handled.
        okhttp3.HttpUrl uriObject = okhttp3.HttpUrl.parse(url);
        if (uriObject != null
                && uriObject.encodedPath().endsWith("success.html")
                && uriObject.query().contains("NYT-S")) {
            // The whole success URL is passed to the server callback endpoint as the url
            // parameter, built for this user, and loaded in the same web view.
            String scrollCallbackURL = flipboardManager.getFlap().buildUrl(
                    "/v1/users/nytimesCallback", user, "url", uriObject.url());
            webView.loadUrl(scrollCallbackURL);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records the login event with where it was opened from, sets RESULT_OK so start()'s callback
     * gets true, clears the service's login flag for this user, then hands userInfo to
     * FlipboardManager with ServiceLoginSectionCallback for what follows.
     */
    protected void onLoginSucceeded(UserInfo userInfo) {
        UsageEvent.create(UsageEvent.EventAction.login, UsageEvent.EventCategory.social)
                .set(UsageEvent.CommonEventData.target_id, serviceName)
                .set(UsageEvent.CommonEventData.nav_from, usageLoginOpenedFrom)
                .submit();
        setResult(RESULT_OK);

        ServiceLoginFlags.set(flipboardManager.getUser(), flipboardManager.getPrefs(), serviceName, false);

        // Only followed sections whose service matches this one are invalidated; the others stay
        // as they are.
        for (Section followed : flipboardManager.getFollowingList()) {
            if (followed.getService().equals(serviceName)) {
                SectionService.invalidate(followed, false);
            }
        }

        flipboardManager.loginToService(serviceName, userInfo, "social_login",
                new ServiceLoginSectionCallback(this));
    }

    @Override
    public String getActivityName() {
        return "service_login";
    }

    /** Starts the login to the service for a result, telling where from; onDone hears whether the user logged in. */
    public static void start(android.app.Activity activity, String navFrom, String service, kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> onDone) {
        // viewSectionAfterSuccess is false, so no section opens after login. onDone gets true only
        // for RESULT_OK, and backing out gives false. The activity passed in must be an
        // ActivityLogger, or the cast throws.
        Intent intent = new Intent(activity, ServiceLoginActivity.class).putExtra("service", service)
                .putExtra("viewSectionAfterSuccess", false).putExtra("extra_usage_login_opened_from", navFrom);
        ((ActivityLogger) activity).startActivityForResult(intent, 3243, (resultCode, data) -> onDone.invoke(resultCode == RESULT_OK));
    }
}
