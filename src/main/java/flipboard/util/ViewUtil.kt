package flipboard.util

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

object ViewUtil {

    /** The activity the view is shown in. */
    @JvmStatic
    fun getActivity(view: View): Activity {
        var context = view.context
        while (context !is Activity) {
            context = (context as ContextWrapper).baseContext
        }
        return context
    }
}
