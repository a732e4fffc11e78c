/*
 * Takes the decoded avatar bitmap, straightens it from the photo's EXIF orientation, compresses it
 * to JPEG and uploads it. The server result goes to AvatarUploadCallback. The loading dialog is
 * shown through AvatarDismissAction before this work; either the callback or UploadErrorHandler
 * closes it.
 */
package flipboard.gui

import android.graphics.Bitmap
import android.support.media.ExifInterface
import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import core.util.subscribeOnIo
import flipboard.service.FlipboardManager
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream

internal class AvatarUploadTask(
        internal val chooser: AvatarChooser,
        private val imagePath: String?) : ObserverAdapter<Bitmap>() {

    public override fun onNext(bitmap: Bitmap) {
        // Posted through runOnMainThread so the dialog is touched on the main thread.
        FlipboardManager.instance.runOnMainThread(AvatarDismissAction(this))

        val rotatedBitmap: Bitmap

        // Without a file path no EXIF data can be read, so the bitmap is used as decoded.
        if (imagePath != null) {
            val exif = ExifInterface(imagePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

            // EXIF orientation values for 90, 180 and 270 degree rotations
            when (orientation) {
                // For example, a photo tagged ROTATE_90 is turned 90 degrees here, and any other
                // value, including undefined, leaves it unrotated.
                ExifInterface.ORIENTATION_ROTATE_90 -> rotatedBitmap = chooser.rotateBitmap(bitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotatedBitmap = chooser.rotateBitmap(bitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotatedBitmap = chooser.rotateBitmap(bitmap, 270f)
                else -> rotatedBitmap = bitmap
            }
        } else {
            rotatedBitmap = bitmap
        }

        val stream = ByteArrayOutputStream()
        // Quality 85 on the 0 to 100 JPEG scale; the whole encoded image is held in memory as the
        // request body.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)
        val bytes = stream.toByteArray()

        val result = FlipboardManager.instance.flap.uploadAvatarImage(
                RequestBody.create(MediaType.parse("image/jpeg"), bytes))
        // The request runs on IO with results on the main thread, so this method returns before
        // the upload finishes.
        result.subscribeOnIo().observeOnMain()
                .subscribe(AvatarUploadCallback(this))
    }

    public override fun onError(e: Throwable) {
        // A failed decode closes the loading dialog and shows the bad-image message.
        FlipboardManager.instance.runOnMainThread(UploadErrorHandler(this))
    }
}
