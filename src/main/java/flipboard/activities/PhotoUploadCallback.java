/*
 * Receives the bytes of a chosen photo, shows the compose screen's progress indicator and uploads
 * the bytes as a JPEG. The outcome is reported to an upload callback.
 */
package flipboard.activities;

import core.util.rx.ObserverAdapter;

class PhotoUploadCallback extends ObserverAdapter<byte[]> {
    final FlipComposeActivity activity;

    PhotoUploadCallback(FlipComposeActivity flipComposeActivity) {
        this.activity = flipComposeActivity;
    }

    @Override
    public void onNext(final byte[] bytes) {
        this.activity.getProgress().show();
        UploadCallback uploadCallback = new UploadCallback(this);
        this.activity.flipboardManager.uploadImage(bytes, "image/jpeg", uploadCallback);
    }
}
