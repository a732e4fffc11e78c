/*
 * Small callbacks that hold a FlipComposer or a mention watcher: picking or creating a magazine,
 * keyboard handling for the commentary field, an offline warning, uploading a local image, and
 * reporting a flip. ImageUploadFunction turns a permission answer into an upload that reads the
 * picture and sends it off the main thread. UploadResultFunction turns a failed answer into an
 * error and otherwise points the composer at the uploaded url; ImageUploadObserver then flips to
 * the magazine or shows an error. The mention classes map profiles to search results, merge two
 * result lists without repeating a remote id, and filter by the typed query.
 */
package flipboard.gui

import android.content.Context
import android.net.Uri
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import core.util.AndroidUtil
import core.util.rx.ObserverAdapter
import flipboard.app.R
import flipboard.io.DisconnectedEvent
import flipboard.io.NetworkEvent
import flipboard.model.FeedItem
import flipboard.model.FlapObjectResult
import flipboard.model.Magazine
import flipboard.model.SearchResultItem
import flipboard.model.UserService
import flipboard.service.FlapClient
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.IOException

/** For watchers that only need the text after it changed. */
abstract class TextWatcherBase : TextWatcher {
    /**
     * Both are empty so that subclasses override only afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}

class MagazineSelectedListener(private val composer: FlipComposer) {
    fun onMagazineSelected(magazine: Magazine) = composer.flipToMagazine(magazine)
}

internal class CommentaryClickListener(private val composer: FlipComposer) : View.OnClickListener {
    override fun onClick(view: View) {
        // Focus comes first so that the keyboard has a field to type into.
        view.requestFocus()
        (composer.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }
}

internal class CommentaryFocusListener(private val composer: FlipComposer) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Losing focus closes the mention popup and hides the keyboard.
        if (!hasFocus) {
            (view as FLMentionEditText).dismissDropDown()
            AndroidUtil.hideKeyboard(composer.activity)
        }
    }
}

internal class NetworkEventObserver(private val composer: FlipComposer) : ObserverAdapter<NetworkEvent>() {
    override fun onNext(event: NetworkEvent) {
        // Only a disconnect shows a message; other network events are ignored.
        if (event is DisconnectedEvent) Toaster.showError(composer.activity, composer.activity.getString(R.string.fl_account_login_failed_offline_message))
    }
}

internal class MagazineCreationListener(private val composer: FlipComposer, private val manager: FlipboardManager) : FlapClient.ResultObserver<Magazine> {
    /**
     * Runs on the main thread; the new magazine is added to the user before the flip is sent to
     * it.
     */
    override fun onSuccess(magazine: Magazine) = manager.runOnMainThread {
        manager.user.addMagazine(magazine)
        composer.sendFlip(magazine)
    }

    override fun onFailure(message: String?) = manager.runOnMainThread { Toaster.showError(composer.activity, message) }
}

internal class FlipDoneCallback(private val composer: FlipComposer) : Runnable {
    override fun run() {
        // Both are optional; the completion callback runs before the dismiss listener.
        composer.callback?.onComplete()
        composer.dismissListener?.onDismiss()
    }
}

internal class ImageUploadFunction(private val composer: FlipComposer, private val url: String) : Function<Boolean, Observable<FlapObjectResult<String>>> {
    /**
     * A denied permission becomes an error instead of an upload.
     */
    override fun apply(granted: Boolean): Observable<FlapObjectResult<String>> =
            if (!granted) Observable.error(SecurityException("no storage access"))
            else Observable.fromCallable { AndroidUtil.readBytes(composer.activity, Uri.parse(url)) }
                    .flatMap { FlipboardManager.getInstance().flap.uploadImage(RequestBody.create(MediaType.parse("image/jpeg"), it)) }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/** The uploaded picture is flipped by its url on the server. */
internal class UploadResultFunction(private val composer: FlipComposer) : Function<FlapObjectResult<String>, Observable<FlapObjectResult<String>>> {
    override fun apply(result: FlapObjectResult<String>): Observable<FlapObjectResult<String>> {
        // A failed upload becomes an IOException with the server's message and leaves the composer
        // unchanged.
        if (!result.success) return Observable.error(IOException(result.errormessage))
        // From here on the picture counts as remote and is flipped by its url on the server.
        composer.sourceUrl = result.result
        composer.isLocalImage = false
        return Observable.just(result)
    }
}

internal class ImageUploadObserver(private val composer: FlipComposer, private val magazine: Magazine) : ObserverAdapter<FlapObjectResult<String>>() {
    override fun onNext(result: FlapObjectResult<String>) = composer.flipToMagazine(magazine)

    /**
     * Every error this observer gets shows the same bad-image message.
     */
    override fun onError(e: Throwable) = Toaster.showError(composer.activity, composer.activity.getString(R.string.upload_bad_image))
}

/** The event goes out once the server has the flip. */
internal class FlipUsageLogger(magazine: Magazine, private val event: UsageEvent) : Consumer<FeedItem> {
    /**
     * Marks success as 1 and submits the event for each flip the server returns.
     */
    override fun accept(flip: FeedItem) = event.set(UsageEvent.CommonEventData.success, 1).submit()
}

internal class FlipResultObserver(private val item: FeedItem) : ObserverAdapter<FeedItem>() {
    /**
     * No activity is passed; the app context supplies the text, which names the item and the
     * error's message.
     */
    override fun onError(e: Throwable) = Toaster.showError(null, FlipboardManager.getInstance().appContext.getString(R.string.flip_failed_format, item.title, e.message))
}

internal class ProfileSearchMapper(private val watcher: MentionTextWatcher) : Function<List<UserService>, List<SearchResultItem>> {
    /**
     * A missing id or name becomes an empty string, and each result carries the watcher's service
     * name.
     */
    override fun apply(profiles: List<UserService>) = profiles.map { SearchResultItem(it.userid.orEmpty(), it.name.orEmpty(), it.screenname, watcher.serviceName) }
}

/** The profiles, then those of the other source not among them. */
internal class SearchResultProcessor(watcher: MentionTextWatcher) : BiFunction<List<SearchResultItem>, List<SearchResultItem>, List<SearchResultItem>> {
    /**
     * Keeps the order of first and appends items of more whose remoteid is not in first, e.g. ids
     * [1,2] and [2,3] give [1,2,3].
     */
    override fun apply(first: List<SearchResultItem>, more: List<SearchResultItem>) = first + more.filter { m -> first.none { it.remoteid == m.remoteid } }
}

internal class MentionQueryFunction(watcher: MentionTextWatcher, private val query: String) : Function<List<SearchResultItem>, List<SearchResultItem>> {
    /**
     * Case-insensitive match on the title or the username; a missing username is treated as empty.
     */
    override fun apply(items: List<SearchResultItem>) = items.filter { it.title.contains(query, true) || it.username.orEmpty().contains(query, true) }
}
