/*
 * Turns a lifecycle owner's resumes and pauses into a stream of events that completes when the
 * owner is destroyed. Each subscription registers an observer of its own.
 */
package common.toolbox

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import io.reactivex.Observable

/** An activity's resumes and pauses as events, until it is destroyed. */
object ActivityLifecycle {
    sealed class Event {
        class Resumed : Event()
        class Paused : Event()
    }

    @JvmStatic
    fun events(owner: LifecycleOwner): Observable<Event> = Observable.create { emitter ->
        val observer = GenericLifecycleObserver { _, change ->
            when (change) {
                Lifecycle.Event.ON_RESUME -> emitter.onNext(Event.Resumed())
                Lifecycle.Event.ON_PAUSE -> emitter.onNext(Event.Paused())
                Lifecycle.Event.ON_DESTROY -> emitter.onComplete()
                else -> Unit
            }
        }
        owner.lifecycle.addObserver(observer)
        // Disposing the subscription removes its observer, so later lifecycle changes no longer
        // reach a discarded emitter.
        emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
    }
}
