package flipboard.service;

import android.os.SystemClock;

import flipboard.util.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Times the app's background operations and logs how each one ended.
 */
public class OperationTracker {

    private final Logger logger = Logger.create("operations");

    /** The operation, timed from when it starts to when it completes or fails. */
    public <T> ObservableTransformer<T, T> track(String name) {
        // defer takes the start time at each subscription, not when track is called, so every
        // subscription is timed afresh. Disposal logs nothing.
        return upstream -> Observable.defer(() -> {
            long start = SystemClock.elapsedRealtime();
            return upstream
                    .doOnComplete(() -> logger.debug(name + " done in " + (SystemClock.elapsedRealtime() - start) + " ms"))
                    .doOnError(e -> logger.warn(name + " failed after " + (SystemClock.elapsedRealtime() - start) + " ms: " + e));
        });
    }
}
