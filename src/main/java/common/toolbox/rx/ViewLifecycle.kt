package common.toolbox.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.ObservableTransformer

/** Ends a stream once the view leaves its window. Subscribe on the main thread. */
class ViewLifecycle(private val view: View) {
    fun <T> bind(): ObservableTransformer<T, T> = ObservableTransformer { it.takeUntil(RxView.detaches(view)) }

    companion object {
        @JvmStatic
        fun <T> bind(view: View): ObservableTransformer<T, T> = ViewLifecycle(view).bind()
    }
}
