package flipboard.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;

import common.toolbox.rx.ViewLifecycle;
import flipboard.app.R;
import flipboard.gui.LoadingIndicator;
import flipboard.gui.Toaster;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.util.Logger;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app's base activity: logs that the user entered it, hands results to the callbacks they were
 * asked with, shows dialogs, a loading indicator and toasts.
 */
public class ActivityLogger extends AppCompatActivity {

    /** Whether closing the activity slides it out the usual way; off for activities that animate themselves. */
    public boolean defaultTransitionEnabled = true;

    /**
     * Callbacks live only in this instance and are not saved. A result that arrives after the
     * activity was recreated finds no callback and is handed to none.
     */
    private final SparseArray<Function2<Integer, Intent, Unit>> resultCallbacks = new SparseArray<>();
    private LoadingIndicator loadingDialog;
    private Toaster toastManager;
    public final FlipboardManager flipboardManager = FlipboardManager.getInstance();
    /** Whether the activity is in the foreground (resumed, not yet paused). */
    public boolean active;
    /** Whether this screen's enter event went out; a screen that shows a new page sets it back. */
    protected boolean pageTracked;

    /** The name usage events give this screen. */
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    /** The view model of an activity that keeps its state in one, for subclasses to give. */
    protected FlipboardViewModel getModelOverride() {
        // Null means the activity keeps no view model.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a screen in use uses the network, though other apps' library requests may have paused it
        FlipboardManager.getInstance().getNetworkManager().resume();
        active = true;
        // The enter event goes out once per page, so pausing and resuming does not send it again.
        if (!pageTracked) {
            pageTracked = true;
            UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.general)
                    .set(UsageEvent.CommonEventData.type, getActivityName())
                    .submit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    /** The view the activity set as its content. */
    public View getContentView() {
        // This is the root of the layout given to setContentView. It is null before any layout is
        // set.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the activity; its result goes to the callback. */
    public void startActivityForResult(Intent intent, int requestCode, Function2<Integer, Intent, Unit> onResult) {
        // A second request with the same code replaces the earlier callback.
        resultCallbacks.put(requestCode, onResult);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Function2<Integer, Intent, Unit> onResult = resultCallbacks.get(requestCode);
        if (onResult != null) {
            // The callback is removed before it runs, so if it starts another request with the
            // same code, that new entry survives.
            resultCallbacks.remove(requestCode);
            onResult.invoke(resultCode, data);
        }
    }

    public LoadingIndicator getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingIndicator(this);
        }
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Toaster getToastManager() {
        if (toastManager == null) {
            toastManager = new Toaster(this);
        }
        return toastManager;
    }

    /** Shows the dialog while the activity is still there to show it. */
    public AlertDialog showDialog(AlertDialog.Builder builder) {
        // Returns null when the activity is finishing, so callers must allow for no dialog.
        return isFinishing() ? null : builder.show();
    }

    @Override
    public void finish() {
        super.finish();
        if (defaultTransitionEnabled) {
            // This is called after super.finish(), so the slide applies to this closing.
            overridePendingTransition(R.anim.slide_in_from_start, R.anim.slide_out_to_end);
        }
    }

    /** Takes a back press before the activity does; true when it handled it. */
    public interface BackPressListener {
        boolean onBackPressed();
    }

    private final ArrayDeque<BackPressListener> backPressListeners = new ArrayDeque<>();

    /** The listener added last is asked first. */
    public void addBackPressListener(BackPressListener listener) {
        // push puts the listener at the head, and iteration starts at the head, so the newest is
        // asked first.
        backPressListeners.push(listener);
    }

    public void removeBackPressListener(BackPressListener listener) {
        backPressListeners.remove(listener);
    }

    /** Asks the listeners, newest first, until one handles the press; else the activity goes back as usual. */
    @Override
    public void onBackPressed() {
        // The loop runs over a copy, so a listener may remove itself or add another during the
        // press without breaking the iteration.
        for (BackPressListener listener : new ArrayList<>(backPressListeners)) {
            if (listener.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /** Whether the activity is still there: neither finishing nor destroyed. */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /** The toolbar of the activity's layout (id toolbar), or null. */
    public FLToolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    public static final Logger log = Logger.create("activity");

    /** Holds the views of others that the screen hosts. */
    public ViewGroup contentContainer;

    public ViewLifecycle lifecycle() {
        return new ViewLifecycle(getWindow().getDecorView());
    }

    private final SparseArray<PublishSubject<Boolean>> permissionRequests = new SparseArray<>();

    /** Whether the app has the permission: at once, or once the user answered. */
    public Observable<Boolean> requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(true);
        }
        PublishSubject<Boolean> answer = PublishSubject.create();
        // The code is 0x7000 plus the number of unanswered requests. With one pending, the next
        // request uses 0x7001.
        int requestCode = 0x7000 + permissionRequests.size();
        permissionRequests.put(requestCode, answer);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        // A PublishSubject gives the answer only to those subscribed when it arrives, so subscribe
        // at once.
        return answer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishSubject<Boolean> answer = permissionRequests.get(requestCode);
        if (answer != null) {
            permissionRequests.remove(requestCode);
            // An empty result, as with a cancelled request, counts as denied.
            answer.onNext(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            // Completing ends the stream, so subscribers need not dispose it themselves.
            answer.onComplete();
        }
    }
}
