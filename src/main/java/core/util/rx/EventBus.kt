package core.util.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands each posted event to everyone subscribed to [events] at that moment.
 */
open class EventBus<T : Any> {
    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private val subject = PublishSubject.create<T>().toSerialized()

    fun post(event: T) = subject.onNext(event)

    fun events(): Observable<T> = subject.hide()
}
