/*
 * Main-thread task that hands a finished upload to the compose screen, then hides its progress
 * indicator.
 */
package flipboard.activities;

class UploadSuccessRunnable implements Runnable {
	final UploadCallback callback;

	UploadSuccessRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.photoCallback.activity.onImageUploaded();
		this.callback.photoCallback.activity.hideProgress();
	}
}
