package flipboard.receivers;

import android.os.PowerManager;

/**
 * Runs its task, then releases the wake lock that was held for it.
 */
class WakeLockTask implements Runnable {
    private final Runnable task;
    private final PowerManager.WakeLock wakeLock;

    /**
     * The wake lock must already be held; run releases it once.
     */
    WakeLockTask(Runnable task, PowerManager.WakeLock wakeLock) {
        this.task = task;
        this.wakeLock = wakeLock;
    }

    @Override
    public void run() {
        // Release in finally, so a task that throws does not keep the device awake.
        try {
            task.run();
        } finally {
            wakeLock.release();
        }
    }
}
