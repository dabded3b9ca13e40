// Stand-in for Firebase Storage (com.google.firebase.storage): putFile copies the file into the app's
// files/storage/ folder under the reference's path, and reports success or failure to the listeners.
package com.google.firebase.storage

import android.app.ActivityThread
import android.net.Uri
import com.google.android.gms.tasks.Task
import java.io.File

class FirebaseStorage private constructor() {
    val reference = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}

class StorageReference internal constructor(val path: String) {

    fun child(pathString: String) = StorageReference(if (path.isEmpty()) pathString else "$path/$pathString")

    fun putFile(uri: Uri, metadata: StorageMetadata): UploadTask {
        val task = UploadTask()
        val target = File(ActivityThread.currentApplication().filesDir, "storage/$path")
        Thread {
            try {
                // A content URI's path is read as a plain file here, while Firebase Storage opens
                // any URI through the content resolver.
                File(uri.path!!).copyTo(target, overwrite = true)
                task.complete(UploadTask.TaskSnapshot(this, metadata), null)
            } catch (e: Exception) {
                task.complete(null, e)
            }
        }.start()
        return task
    }
}

class UploadTask internal constructor() : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(val storage: StorageReference, val metadata: StorageMetadata)
}

class StorageMetadata private constructor(val contentType: String?, val customMetadata: Map<String, String?>) {
    class Builder {
        private var contentType: String? = null
        private val custom = linkedMapOf<String, String?>()
        fun setContentType(contentType: String?) = apply { this.contentType = contentType }
        fun setCustomMetadata(key: String, value: String?) = apply { custom[key] = value }
        fun build() = StorageMetadata(contentType, custom.toMap())
    }
}
