package core.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A Boolean kept in these preferences under the property's name; false until set. */
fun SharedPreferences.booleanPreference(): ReadWriteProperty<Any, Boolean> = object : ReadWriteProperty<Any, Boolean> {
    // The key is the property's name, so renaming the property loses the stored value.
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = getBoolean(property.name, false)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = edit().putBoolean(property.name, value).apply()
}
