/*
 * Shows the signed-in user's name and lets the user change the avatar. A picked avatar is sent to
 * the server together with the account's current name and username. The preference activity adds
 * the settings fragment and a headless picture fragment only on first creation, then looks the
 * picture fragment up by its tag, so after a re-creation it gets the one the fragment manager
 * restored. The picture fragment keeps one pending callback and starts the camera (request 1) or a
 * gallery pick (request 2). On the result it hands that callback a uri and, when there is a local
 * file, its path.
 */
package flipboard.gui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.service.FlipboardManager
import java.io.File
import java.io.FileOutputStream

/**
 * The user's account settings: the name and the avatar, which the user may change.
 */
class AccountSettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_settings, container, false)
        val user = FlipboardManager.instance.user
        // Null when the user has no account for that service, which leaves the name empty.
        view.findViewById<TextView>(R.id.account_settings_name).text = user.getAccount("flipboard")?.name
        // lateinit lets the lambda read chooser.avatarUrl although the lambda is passed to the
        // very constructor that creates chooser; it must not run before the assignment completes.
        lateinit var chooser: AvatarChooser
        // The activity is cast to ActivityLogger, so this fragment must be hosted by one, as
        // PreferenceActivity is.
        chooser = AvatarChooser(activity as ActivityLogger, view.findViewById<ImageView>(R.id.account_settings_avatar)) {
            // the picked avatar is saved with the name and username the account has
            FlipboardManager.instance.updateUserInfo(user.getAccount("flipboard")?.name, chooser.avatarUrl, null,
                    user.getUsernameForService("flipboard")).observeOnMain().subscribe(ObserverAdapter())
        }
        return view
    }

    /** The settings screen; it can take and choose photos. */
    class PreferenceActivity : ActivityLogger() {
        lateinit var uploadPictureFragment: UploadPictureFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.preference_screen)
            // On a re-creation the fragment manager restores both fragments, and adding them again
            // would make duplicates; commitNow runs the transaction at once, so the lookup below
            // can find the fragment.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.preference_content, AccountSettingsFragment())
                        .add(UploadPictureFragment(), "upload_picture")
                        .commitNow()
            }
            // The cast fails if no fragment has this tag.
            uploadPictureFragment = supportFragmentManager.findFragmentByTag("upload_picture") as UploadPictureFragment
        }
    }

    /** Gets a picture from the camera or the gallery and hands over its uri and, for a file, its path. */
    class UploadPictureFragment : Fragment() {
        /**
         * Holds one callback at a time: a second pick before the result replaces the first. After
         * a re-creation it is null, so a late result is dropped.
         */
        private var onPicked: ((Uri?, String?) -> Unit)? = null

        fun takePhoto(onPicked: (Uri?, String?) -> Unit) = pick(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1, onPicked)

        fun choosePhoto(onPicked: (Uri?, String?) -> Unit) = pick(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2, onPicked)

        private fun pick(intent: Intent, requestCode: Int, onPicked: (Uri?, String?) -> Unit) {
            this.onPicked = onPicked
            startActivityForResult(intent, requestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // A result with no pending callback is ignored; clearing the field before the call
            // makes each callback run at most once.
            val picked = onPicked ?: return
            onPicked = null
            // The camera's thumbnail, when the intent's extras carry one; null for a gallery
            // result or a cancel.
            val photo = data?.extras?.get("data") as? Bitmap
            // Any other result, a gallery pick or a camera result without a thumbnail, passes on
            // the returned uri, and a path only when that uri has the file scheme; a content uri
            // gives a null path.
            when {
                // A cancel or failure hands over null for both values.
                resultCode != Activity.RESULT_OK -> picked(null, null)
                requestCode == 1 && photo != null -> {
                    // the camera hands back a small picture, kept in a file for the upload
                    val file = File.createTempFile("photo", ".jpg", requireContext().cacheDir)
                    // The thumbnail is written as JPEG at quality 95 into a new file in the cache
                    // dir, which then gives both the file uri and the path.
                    FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    picked(Uri.fromFile(file), file.path)
                }
                else -> picked(data?.data, data?.data?.takeIf { it.scheme == "file" }?.path)
            }
        }
    }
}
