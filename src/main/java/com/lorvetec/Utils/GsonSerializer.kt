/*
 * Adapts a Gson instance to the kotlinpreferences Serializer interface, turning values into JSON
 * strings and back. Any parse failure is rethrown as an Error naming the target type and the raw
 * string.
 */
package com.lorvetec.Utils

import com.google.gson.Gson
import com.marcinmoskala.kotlinpreferences.Serializer
import java.lang.reflect.Type

class GsonSerializer(val gson: Gson) : Serializer {
    override fun serialize(toSerialize: Any?): String? {
        return gson.toJson(toSerialize)
    }

    override fun deserialize(serialized: String?, type: Type): Any? {
        return try {
            gson.fromJson<Any?>(serialized, type)
        } catch (error: Throwable) {
            throw Error("Error in parsing to $type. The string to parse: \"$serialized\"", error)
        }
    }
}
