/*
 * Lets the user pick a profile avatar and shows it, circle-cropped, in the given ImageView.
 * Tapping the image opens a list dialog whose rows come from showSourcePicker; a tapped row runs
 * its action, and then finishChoosing closes the dialog and fires onChooseComplete. The camera and
 * gallery rows go through uploadAvatar, which decodes the image off the main thread and hands it
 * to AvatarUploadTask; the server URL comes back later through AvatarUploadCallback. Other rows
 * set or clear avatarUrl directly from another connected service's image.
 */
package flipboard.gui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import core.res.R
import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.gui.dialog.ListDialogFragment
import flipboard.service.FlipboardManager
import flipboard.service.ServiceRegistry
import flipboard.util.ImageLoader

class AvatarChooser(
        internal val flipboardActivity: ActivityLogger,
        private val imageView: ImageView,
        private val onChooseComplete: () -> Unit = {}) {
    // Null means no avatar, and setAvatarUrl keeps this in step with what the ImageView shows.
    var avatarUrl: String? = null
        private set

    init {
        // Starts from the user's "flipboard" service image, if there is one, so the chooser opens
        // showing the current avatar.
        val currentAvatarUrl = FlipboardManager.instance.user.findServiceWithId("flipboard")?.userimage
        setAvatarUrl(currentAvatarUrl)
        imageView.setOnClickListener { showSourcePicker() }
    }

    internal fun setAvatarUrl(url: String?) {
        avatarUrl = url
        // A null URL shows the add-photo drawable without loading anything, and the same drawable
        // is the placeholder while a URL loads.
        if (url == null) {
            imageView.setImageResource(R.drawable.ic_add_a_photo_circle)
        } else {
            val loader = ImageLoader.with(flipboardActivity)
            loader.circleCrop()
            loader.placeholder(R.drawable.ic_add_a_photo_circle)
            loader.load(url).into(imageView)
        }
    }

    private fun uploadAvatar(uri: Uri?, imagePath: String?) {
        // A null uri starts no upload and shows no loading dialog.
        if (uri == null) return

                // Decodes the image at 256x256 on the IO scheduler and delivers it on the main
                // thread; imagePath is passed on so the task can read EXIF orientation.
                ImageLoader.with(flipboardActivity)
                      .load(uri.toString())
                      .observeBitmap(256, 256).subscribeOnIo().observeOnMain()
                .subscribe(AvatarUploadTask(this, imagePath))
    }

    internal fun finishChoosing(userTriggered: Boolean) {
        // Only a user-triggered finish looks up the source dialog by its tag and dismisses it;
        // onChooseComplete runs in both cases.
        if (userTriggered) {
            (flipboardActivity.supportFragmentManager.findFragmentByTag("dialog_avatar_chooser_source") as? ListDialogFragment)?.dismiss()
        }
        onChooseComplete()
    }

    // Inner so rows can call finishChoosing and use the chooser's activity to load images.
    internal inner class OptionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.avatar_chooser_option_row, parent, false)) {
        private val iconView = itemView.findViewById<ImageView>(R.id.avatar_chooser_option_row_icon)
        private val labelView = itemView.findViewById<TextView>(R.id.avatar_chooser_option_row_text)
        var option: AvatarOption? = null
            private set

        init {
            // The bound option's action runs first, then the dialog closes; a row with no option
            // bound only closes the dialog.
            itemView.setOnClickListener {
                option?.action?.invoke()
                finishChoosing(true)
            }
        }

        fun bind(item: AvatarOption) {
            option = item
            // Resource rows show a drawable and a string resource, while Image rows load the
            // service image circle-cropped and label it with the service name.
            when (item) {
                is AvatarOption.Resource -> {
                    iconView.setImageResource(item.iconRes)
                    labelView.setText(item.textRes)
                }
                is AvatarOption.Image -> {
                    val loader = ImageLoader.with(flipboardActivity)
                    loader.circleCrop()
                    loader.load(item.imageUrl).into(iconView)
                    labelView.text = item.name
                }
            }
        }
    }

    // Options appear in a fixed order: take photo, choose existing photo, one row per other
    // connected service that has an image, then remove photo only when an avatar is set.
    private fun showSourcePicker() {
        val options = ArrayList<AvatarOption>()
        options.add(AvatarOption.Resource(R.string.take_photo, R.drawable.camera) {
            // These rows need the PreferenceActivity's upload fragment; in any other activity the
            // action returns early and the tap only closes the dialog.
            val activity = flipboardActivity as? AccountSettingsFragment.PreferenceActivity ?: return@Resource
            activity.uploadPictureFragment.takePhoto(this::uploadAvatar)
        })

        options.add(AvatarOption.Resource(R.string.choose_existing_photo, R.drawable.photos) {
            val activity = flipboardActivity as? AccountSettingsFragment.PreferenceActivity ?: return@Resource
            activity.uploadPictureFragment.choosePhoto(this::uploadAvatar)
        })

        // The "flipboard" service is left out because its image is the avatar itself.
        val services = ServiceRegistry.getServices().values.filter { it.name != "flipboard" }
        // Keeps a service only if the user has it connected and its image is non-null; choosing
        // that row sets avatarUrl to the service image, with no upload.
        val userServices = services
                .mapNotNull { FlipboardManager.instance.user.findServiceWithId(it.id) }
                .filter { it.userimage != null }
                .map { AvatarOption.Image(it.name, it.userimage!!) { setAvatarUrl(it.userimage) } }
        options.addAll(userServices)

        if (avatarUrl != null) {
            options.add(AvatarOption.Resource(R.string.remove_photo, R.drawable.icon_remove) { setAvatarUrl(null) })
        }

        ListDialogFragment().apply {
            setTitleRes(R.string.compose_screen_pick_source)
            setAdapter(AvatarOptionAdapter(this@AvatarChooser, options))
            // Any dialog listener event just dismisses the dialog.
            setDialogListener { dismiss() }
        }.show(flipboardActivity.supportFragmentManager, "dialog_avatar_chooser_source")
    }

    // Rotates about the origin, and createBitmap with filtering fits the result to the rotated
    // bounds, so a 200x100 bitmap at 90 degrees becomes 100x200.
    internal fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix().apply {
            postRotate(angle)
        }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}
