// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): keys, messages and non-fatal
// exceptions go to Android's log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    /**
     * Keys only reach the log here; later reports do not carry them, as they would in Crashlytics.
     */
    fun setCustomKey(key: String, value: String?) {
        Log.i(TAG, "key $key = $value")
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal", throwable)
    }

    fun recordException(throwable: Throwable, keysAndValues: CustomKeysAndValues) {
        Log.e(TAG, "non-fatal ${keysAndValues.values}", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CustomKeysAndValues private constructor(internal val values: Map<String, Any>) {
    class Builder {
        private val values = linkedMapOf<String, Any>()
        fun putString(key: String, value: String) = apply { values[key] = value }
        fun putBoolean(key: String, value: Boolean) = apply { values[key] = value }
        fun putInt(key: String, value: Int) = apply { values[key] = value }
        fun build() = CustomKeysAndValues(values.toMap())
    }
}
