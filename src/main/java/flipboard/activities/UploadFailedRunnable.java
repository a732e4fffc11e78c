/*
 * Main-thread task that hides the compose screen's progress indicator after a failed upload.
 */
package flipboard.activities;

class UploadFailedRunnable implements Runnable {
	final UploadCallback callback;

	UploadFailedRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.photoCallback.activity.hideProgress();
	}
}
