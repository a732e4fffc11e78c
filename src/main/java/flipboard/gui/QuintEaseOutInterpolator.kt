/*
 * Quintic ease-out, (f-1)^5+1, which starts fast and slows toward 1; for f=0.5 it gives 0.96875.
 */
package flipboard.gui

import android.view.animation.Interpolator

object QuintEaseOutInterpolator: Interpolator {
    override fun getInterpolation(f: Float): Float {
        val value = f - 1.0f
        return (value * value * value * value * value) + 1.0f
    }
}
