// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): a result that arrives once;
// listeners run on the main thread, also when added after it arrived.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

open class Task<T> {
    private val main = Handler(Looper.getMainLooper())
    private val waiting = mutableListOf<() -> Unit>()
    private var done = false
    private var result: T? = null
    private var error: Exception? = null

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<in T>) = whenDone { if (error == null) listener.onSuccess(result as T) }

    fun addOnFailureListener(listener: OnFailureListener) = whenDone { error?.let { listener.onFailure(it) } }

    /** These tasks are never cancelled, so the listener is not called. */
    fun addOnCanceledListener(listener: OnCanceledListener) = this

    /** Ends the task with [result], or with [error] when that is not null. */
    fun complete(result: T?, error: Exception?) {
        // A second call replaces the outcome here, while Play services' TaskCompletionSource
        // throws when its result is set twice.
        val ready = synchronized(waiting) {
            this.result = result
            this.error = error
            done = true
            waiting.toList().also { waiting.clear() }
        }
        ready.forEach { main.post(it) }
    }

    private fun whenDone(action: () -> Unit): Task<T> {
        synchronized(waiting) { if (!done) waiting.add(action) else main.post(action) }
        return this
    }
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface OnCanceledListener {
    fun onCanceled()
}
