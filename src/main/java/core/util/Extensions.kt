package core.util

import android.content.Context
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Does the upstream work on the IO threads. */
fun <T> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())

/** Delivers the results on the main thread. */
fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** A short side-to-side shake of the view, telling that its entry is refused. */
fun shake(view: android.view.View): android.animation.Animator =
        android.animation.ObjectAnimator.ofFloat(view, android.view.View.TRANSLATION_X, 0f, 24f, -24f, 12f, -12f, 0f).setDuration(300)
