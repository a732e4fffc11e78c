package flipboard.gui

import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import core.util.subscribeOnIo
import flipboard.service.FlipboardManager
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/** The state-change callback of a username field that nobody listens to yet: there is nothing to tell. */
internal object DefaultCallback : () -> Unit {
    override fun invoke() = Unit
}

/** Each edit shows its status at once (too short, invalid, checking ...). */
internal class UsernameTextChanges(private val field: UsernameEditText) : Consumer<CharSequence> {
    override fun accept(text: CharSequence) {
        // The field is validated before it is notified, so listeners see the state of the new
        // text.
        field.validate()
        field.onStateChanged()
    }
}

/** Only a typed name is worth asking the server about. */
internal object NonEmptyFilter : Predicate<CharSequence> {
    /**
     * An empty field is never sent to the server.
     */
    override fun test(text: CharSequence) = text.isNotEmpty()
}

/** Asks the server whether the name is free and shows the answer. */
internal class UsernameCheckHandler(private val field: UsernameEditText) : Consumer<CharSequence> {
    override fun accept(text: CharSequence) {
        // The request runs on the IO thread; the field is touched only on the main thread.
        FlipboardManager.instance.flap.checkUsernameAvailability(text.toString())
                .subscribeOnIo()
                .observeOnMain()
                .doOnNext { response ->
                    field.checkResponse = response
                    field.validate()
                    field.onStateChanged()
                }
                .subscribe(ObserverAdapter())
    }
}
