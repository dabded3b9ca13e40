// Stand-in for kotlin-preferences (com.marcinmoskala.kotlinpreferences): messages of its errors.
package com.marcinmoskala.kotlinpreferences.bindings

object Errors {
    const val serializerNotSet = "PreferenceHolder.serializer must be set before a non-primitive preference is used"
}
