package common.toolbox.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.ObservableTransformer

/** Ends a stream once the view leaves its window. */
class ViewLifecycle(private val view: View) {
    /**
     * The stream completes at the view's next detach, and events before that pass through
     * unchanged.
     */
    fun <T> bind() = ObservableTransformer<T, T> { it.takeUntil(RxView.detaches(view)) }

    companion object {
        @JvmStatic
        fun <T> bind(view: View) = ViewLifecycle(view).bind<T>()
    }
}
