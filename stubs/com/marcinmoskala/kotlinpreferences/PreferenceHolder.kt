// Stand-in for kotlin-preferences (com.marcinmoskala.kotlinpreferences): properties bound to the
// default SharedPreferences; the rest of the library is in bindings/PutValueExt.kt.
package com.marcinmoskala.kotlinpreferences

import android.content.Context
import android.preference.PreferenceManager
import com.marcinmoskala.kotlinpreferences.bindings.getFromPreference
import com.marcinmoskala.kotlinpreferences.bindings.putValue
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

abstract class PreferenceHolder {

    /** Stored under [key], else under the property's name followed by "Key"; reads [default] until set. */
    @OptIn(ExperimentalStdlibApi::class)
    @Suppress("UNCHECKED_CAST")
    protected inline fun <reified T : Any> bindToPreferenceField(default: T, key: String? = null): ReadWriteProperty<PreferenceHolder, T> =
        Field(T::class, typeOf<T>().javaType, default, key) as ReadWriteProperty<PreferenceHolder, T>

    /** Reads null while the key is absent; assigning null removes the key. */
    @OptIn(ExperimentalStdlibApi::class)
    protected inline fun <reified T : Any> bindToPreferenceFieldNullable(key: String? = null): ReadWriteProperty<PreferenceHolder, T?> =
        Field(T::class, typeOf<T>().javaType, null, key)

    @PublishedApi
    internal class Field<T : Any>(
        private val clazz: KClass<T>, private val type: Type, private val default: T?, private val key: String?,
    ) : ReadWriteProperty<PreferenceHolder, T?> {

        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T? {
            val prefs = preferences()
            val name = key ?: property.name + "Key"
            return when {
                default != null -> prefs.getFromPreference(clazz, type, default, name)
                prefs.contains(name) -> prefs.getFromPreference(clazz, type, name)
                else -> null
            }
        }

        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T?) {
            val name = key ?: property.name + "Key"
            val editor = preferences().edit()
            if (value == null) editor.remove(name) else editor.putValue(clazz, value, name)
            editor.apply()
        }

        private fun preferences() = PreferenceManager.getDefaultSharedPreferences(context!!)
    }

    companion object {
        var context: Context? = null
        var serializer: Serializer? = null
    }
}
