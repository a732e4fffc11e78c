package flipboard.gui

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A property looked up once, on first read, from the object that holds it. */
private class Binding<in T, out V>(private val lookUp: (T) -> V) : ReadOnlyProperty<T, V> {
    /**
     * The binding itself marks "not looked up yet", so a looked-up null is kept and not looked up
     * again.
     */
    private var value: Any? = this

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value === this) value = lookUp(thisRef)
        return value as V
    }
}

/**
 * findViewById finds views only after the layout is set, so this must not be read before that.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = Binding { it.findViewById<V>(id) }

fun Activity.bindColor(id: Int): ReadOnlyProperty<Activity, Int> = Binding { ContextCompat.getColor(it, id) }

fun Activity.bindInteger(id: Int): ReadOnlyProperty<Activity, Int> = Binding { it.resources.getInteger(id) }

fun Activity.bindString(id: Int): ReadOnlyProperty<Activity, String> = Binding { it.getString(id) }

fun View.bindColor(id: Int): ReadOnlyProperty<View, Int> = Binding { ContextCompat.getColor(it.context, id) }

/** Bindings of a view's children and resources, for views that name their owner type. */
object ViewBindings {
    /**
     * owner only fixes the type; the lookup runs on the object the property is read from.
     */
    fun <T : View, V : View> bindView(owner: T, id: Int): ReadOnlyProperty<T, V> = Binding { it.findViewById<V>(id) }

    fun <T : View> bindString(owner: T, id: Int): ReadOnlyProperty<T, String> = Binding { it.context.getString(id) }
}
