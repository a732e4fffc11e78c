/*
 * Receives the photo upload outcome and schedules main-thread work for it. On failure it logs the
 * message; on success it stores the returned result string.
 */
package flipboard.activities;

import core.util.MapUtil;
import flipboard.service.FlapClient;

import java.util.Map;

class UploadCallback implements FlapClient.ResultObserver<Map<String, Object>> {

	final PhotoUploadCallback photoCallback;

	UploadCallback(PhotoUploadCallback photoUploadCallback) {
		this.photoCallback = photoUploadCallback;
	}

	@Override
	public void onFailure(String message) {
		ActivityLogger.log.warning("upload failed: %s", new Object[]{message});
		this.photoCallback.activity.flipboardManager.runOnMainThread(new UploadFailedRunnable(this));
	}

	@Override
	public void onSuccess(Map<String, Object> map) {
		// The result slot is written before the main-thread task is queued, so that task can read
		// it. It holds null if the map has no result key.
		this.photoCallback.activity.uploadResult[0] = MapUtil.getString(map, "result", null);
		this.photoCallback.activity.flipboardManager.runOnMainThread(new UploadSuccessRunnable(this));
	}
}
