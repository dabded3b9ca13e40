/*
 * Reads and writes preference values by dispatching on a class's simple name. String, Int, Long,
 * Float and Boolean use the matching SharedPreferences calls, and any other type is stored as a
 * string through the serializer held by PreferenceHolder. Reading without a default substitutes
 * -1, -1L, -1f, false or null. Serializing or deserializing throws an Error when no serializer has
 * been set.
 */
package com.marcinmoskala.kotlinpreferences.bindings

import android.content.SharedPreferences
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.marcinmoskala.kotlinpreferences.Serializer
import java.lang.reflect.Type
import kotlin.reflect.KClass

// Primitive types go straight into the preferences, everything else is stored serialized as a string
fun SharedPreferences.Editor.putValue(clazz: KClass<*>, value: Any, key: String) {
    when (clazz.simpleName) {
        "String" -> putString(key, value as String)
        "Int" -> putInt(key, value as Int)
        "Long" -> putLong(key, value as Long)
        "Float" -> putFloat(key, value as Float)
        "Boolean" -> putBoolean(key, value as Boolean)
        else -> putString(key, serialize(value))
    }
}

fun <T : Any> SharedPreferences.getFromPreference(clazz: KClass<T>, type: Type, default: T?, key: String): T =
    when (clazz.simpleName) {
        "String" -> getString(key, default as? String) as T
        "Int" -> getInt(key, default as Int) as T
        "Long" -> getLong(key, default as Long) as T
        "Float" -> getFloat(key, default as Float) as T
        "Boolean" -> getBoolean(key, default as Boolean) as T
        else -> deserialize(getString(key, serialize(default)) ?: "", type)
    }


fun <T : Any> SharedPreferences.getFromPreference(clazz: KClass<T>, type: Type, key: String): T =
    getFromPreference(clazz, type, getDefault(clazz), key)


private fun <T : Any> deserialize(string: String, type: Type): T {
    return getSerializer().deserialize(string, type) as T
}

private fun <T> serialize(value: T): String = getSerializer().serialize(value)

private fun getSerializer(): Serializer {
        return PreferenceHolder.serializer ?: throw Error(Errors.serializerNotSet)
}

private fun <T : Any> getDefault(clazz: KClass<T>): T? =
    when (clazz.simpleName) {
        "Int" -> -1 as? T
        "Long" -> -1L as? T
        "Float" -> -1f as? T
        "Boolean" -> false as? T
        else -> null as? T
    }
