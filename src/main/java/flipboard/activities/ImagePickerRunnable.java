/*
 * Opens a chooser for adding a photo that offers both picking an existing image and taking a new
 * one with the camera. It first creates a timestamped file and shares it through the file provider
 * as the camera's output. It then grants every matching camera app read and write access to that
 * file and starts the chooser for a result. If the file cannot be created, nothing is launched.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.FileProvider;
import android.view.View;

import core.R;
import core.util.AndroidUtil;

import java.io.File;
import java.util.Iterator;

class ImagePickerRunnable implements Runnable {
    final FlipComposeActivity activity;

    ImagePickerRunnable(FlipComposeActivity flipComposeActivity) {
        this.activity = flipComposeActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = AndroidUtil.createFile(this.activity.getApplicationContext(), "flip_compose_images", System.currentTimeMillis() + ".jpg");
        if (file != null) {
            this.activity.photoUri = FileProvider.getUriForFile(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getString(R.string.share_file_provider_authorities), file);
            captureIntent.putExtra("output", this.activity.photoUri);
            // Access is granted to each app that can take the capture intent, because the content
            // URI is handed to whichever camera app the user picks.
            Iterator<ResolveInfo> iterator = this.activity.getApplicationContext().getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
            while (iterator.hasNext()) {
                this.activity.getApplicationContext().grantUriPermission(iterator.next().activityInfo.packageName, this.activity.photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            Intent createChooser = Intent.createChooser(intent, this.activity.getResources().getString(R.string.flip_compose_add_photo_button_title));
            // The camera intent is added as an extra initial choice beside the content pickers.
            // The request code 8282 tags the result returned to this activity.
            createChooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{captureIntent});
            this.activity.expandedPanel.setVisibility(View.VISIBLE);
            this.activity.startActivityForResult(createChooser, 8282);
        }
    }
}
