package flipboard.gui.board

import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.model.flapresponse.SectionSearchResponse
import flipboard.service.FlipboardManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/** Searches for topics matching the entered text, or resets the topic picker when the text is blank. */
class TopicSearchFunction(val owner: TopicSearchController) : Function<CharSequence, Observable<SectionSearchResponse>> {

    @Suppress("CheckResult")
    override fun apply(text: CharSequence): Observable<SectionSearchResponse> {
        val trimmed = text.toString().trim()
        return when {
            trimmed.length > 0 -> {
                // Errors turn into an empty observable, so a failed search emits nothing and does
                // not end the outer stream.
                FlipboardManager.getInstance().getFlap().searchSections(trimmed, "topic").subscribeOnIo().observeOnMain()
                        .doOnNext(SearchResultsConsumer(this))
                        .onErrorResumeNext(Observable.empty())
            }
            owner.searchField.isFocused -> {
                owner.topicPicker.showSearchPrompt()
                Observable.empty()
            }
            else -> {
                owner.topicPicker.showDefaultTopics()
                Observable.empty()
            }
        }
    }
}
