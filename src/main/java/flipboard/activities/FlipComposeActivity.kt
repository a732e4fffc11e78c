/*
 * Hosts a FlipComposer for one feed item that arrives as JSON, along with a section id and a
 * navigation source written by createIntent. onCreate wires the panel buttons to their listeners
 * and builds the first composer, and showComposer can run again to replace it. Share and send pass
 * the item's source URL to other apps. A picked or captured photo is read off the main thread and
 * handed to PhotoUploadCallback, and onImageUploaded then rebuilds the composer around an image
 * item whose URL sits in uploadResult.
 */
package flipboard.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import core.json.JsonParser
import core.util.AndroidUtil
import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.app.R
import flipboard.gui.CommentaryExtractor
import flipboard.gui.FlipComposer
import flipboard.gui.LoadingIndicator
import flipboard.gui.Toaster
import flipboard.model.FeedItem
import flipboard.service.Section
import io.reactivex.Observable

/** Flips an item into a magazine through the flip composer; shares or mails it; swaps in a photo, once uploaded. */
class FlipComposeActivity : ActivityLogger(), FlipComposer.DismissListener {
    lateinit var rootLayout: View
    lateinit var expandedPanel: View
    lateinit var compactPanel: View
    @JvmField
    var photoUri: Uri? = null
    /**
     * Slot 0 holds the uploaded photo's URL that onImageUploaded reads, so it has to be filled
     * before that call.
     */
    @JvmField
    val uploadResult = arrayOfNulls<String>(1)
    private var section: Section? = null
    private lateinit var item: FeedItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flip_compose)
        rootLayout = findViewById(R.id.flip_compose_root)
        expandedPanel = findViewById(R.id.flip_compose_expanded)
        compactPanel = findViewById(R.id.flip_compose_compact)
        contentContainer = findViewById(R.id.flip_compose_content)
        mapOf(R.id.flip_compose_cancel to FlipComposeCancelClickListener(this), R.id.flip_compose_save to FlipComposeSaveClickListener(this),
                R.id.flip_compose_share to FlipComposeShareClickListener(this), R.id.flip_compose_post to FlipComposePostClickListener(this),
                R.id.flip_compose_send to FlipComposeSendClickListener(this), R.id.flip_compose_photo to View.OnClickListener { ImagePickerRunnable(this).run() })
                .forEach { (id, listener) -> findViewById<View>(id).setOnClickListener(listener) }
        // Deferred to the root view's message queue, so it runs after onCreate has returned.
        rootLayout.post(FlipComposeLayoutRunnable(this))
        // A missing section id leaves section null, and the composer is then built without one.
        section = intent.getStringExtra("extra_section_id")?.let { Section(it, null) }
        showComposer(JsonParser.fromJson(intent.getStringExtra("extra_item"), FeedItem::class.java))
    }

    /** A flip of the item starts from its caption. */
    private fun showComposer(flipped: FeedItem) {
        item = flipped
        // Only an item with commentary gets a quote, taken from the extractor's first result and
        // waited for on this thread; otherwise quote is null.
        val quote = item.commentary?.let { CommentaryExtractor.apply(item).blockingFirst().text }
        // Clearing first keeps a single composer in the container when this runs again for an
        // uploaded photo.
        contentContainer.removeAllViews()
        contentContainer.addView(FlipComposer(this, section, item, quote, intent.getStringExtra("extra_nav_from"), this).view)
    }

    override fun onDismiss() = finish()

    fun onCancelClick() = finish()

    fun onShareClick() = startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, item.sourceURL), getString(R.string.share_button)))

    fun onSendClick() {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, item.title).putExtra(Intent.EXTRA_TEXT, item.sourceURL)
        // If no app handles mailto intents, the tap does nothing.
        if (AndroidUtil.canHandleIntent(this, mail)) startActivity(mail)
    }

    /** A photo from the gallery comes as the result's data, one from the camera in the file of photoUri. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8282 && resultCode == RESULT_OK) {
            val picked = data?.data ?: photoUri
            // The bytes are read on the IO scheduler and delivered on the main thread; a read
            // failure shows a bad-image toast before the error reaches the callback.
            Observable.fromCallable { AndroidUtil.readBytes(this, picked) }.subscribeOnIo().observeOnMain()
                    .doOnError { Toaster.showError(this, getString(R.string.upload_bad_image)) }.subscribe(PhotoUploadCallback(this))
        }
    }

    fun getProgress(): LoadingIndicator = loadingDialog

    fun hideProgress() = dismissLoadingDialog()

    /** The uploaded photo is what gets flipped now. */
    fun onImageUploaded() = showComposer(FeedItem().apply {
        type = "image"
        title = item.title
        sourceURL = uploadResult[0]
    })

    companion object {
        // Writes the extras that onCreate reads back. A null section puts a null id, which
        // onCreate turns back into no section.
        @JvmStatic
        fun createIntent(context: Context, section: Section?, item: FeedItem, navFrom: String?): Intent = Intent(context, FlipComposeActivity::class.java)
                .putExtra("extra_item", Gson().toJson(item)).putExtra("extra_section_id", section?.sectionId).putExtra("extra_nav_from", navFrom)
    }
}
