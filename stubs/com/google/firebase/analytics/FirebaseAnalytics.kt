// Stand-in for Firebase Analytics (com.google.firebase.analytics): events go to Android's log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        // Params are logged sorted by key; null params log as null.
        val values = params?.keySet()?.sorted()?.joinToString { "$it=${params.get(it)}" }
        Log.i("FirebaseAnalytics", "event $name: $values")
    }

    object Param {
        const val ITEM_NAME = "item_name"
        const val VALUE = "value"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
