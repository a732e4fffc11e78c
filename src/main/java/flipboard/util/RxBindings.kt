package flipboard.util

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

/** Ends the stream when the view is taken off the window. */
fun <T> Observable<T>.bindTo(view: View): Observable<T> = takeUntil(RxView.detaches(view))

/** Ties streams to the life of a screen. */
object LifecycleBinder {

    /** Ends the stream when the owner is destroyed. */
    @JvmStatic
    fun <T> bind(observable: Observable<T>, owner: LifecycleOwner): Observable<T> =
            observable.takeUntil(Observable.create<Unit> { emitter ->
                owner.lifecycle.addObserver(GenericLifecycleObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(Unit)
                })
            })
}

/** Ends the stream when the activity is destroyed; without an activity, the stream is left as it is. */
fun <T> Observable<T>.bindToActivity(activity: LifecycleOwner?): Observable<T> =
        if (activity == null) this else LifecycleBinder.bind(this, activity)
