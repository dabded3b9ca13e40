// Stand-in for Firebase Installations (com.google.firebase.installations): an id made once per
// install and kept in the app's SharedPreferences.
package com.google.firebase.installations

import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseInstallations private constructor() {

    val id: Task<String>
        get() {
            val prefs = ActivityThread.currentApplication().getSharedPreferences("firebase_installations", Context.MODE_PRIVATE)
            // A random UUID here, while Firebase Installations ids are 22-character strings.
            val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
            return Task<String>().apply { complete(id, null) }
        }

    companion object {
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance() = instance
    }
}
