package com.lorvetec.Utils

import android.content.Context
import java.io.File

/**
 * Writes an uncaught exception's stack trace to a .stacktrace file in Log.getLogPath(), then hands
 * the crash on to the handler that was the default before this one.
 */
class MyCrashHandler(context: Context) : Thread.UncaughtExceptionHandler {
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, e: Throwable) {
        try {
            val file = File(Log.getLogPath(), Log.stamp("yyyy-MM-dd_HH-mm-ss") + ".stacktrace")
            file.parentFile?.mkdirs()
            file.writeText("thread: ${thread.name}\n" + android.util.Log.getStackTraceString(e))
        } catch (ignored: Exception) {
            // The crash still reaches the previous handler.
        }
        previous?.uncaughtException(thread, e)
    }
}
