package com.lorvetec.Utils

import com.lorvetec.Application
import com.lorvetec.Models.LocalData
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log: every line goes to android.util.Log and, while LocalData.loggingOn is set, is
 * also appended to the day's .log file in getLogPath(). Messages may be null.
 */
object Log {
    private const val TAG = "Route66"

    @JvmStatic fun d(tag: String, msg: String?) = write('D', tag, msg, null)
    @JvmStatic fun i(tag: String, msg: String?) = write('I', tag, msg, null)
    @JvmStatic @JvmOverloads fun e(tag: String, msg: String?, tr: Throwable? = null) = write('E', tag, msg, tr)
    @JvmStatic fun w(tag: String, msg: String?, tr: Throwable?) = write('W', tag, msg, tr)
    @JvmStatic fun l(msg: String?) = write('I', TAG, msg, null)

    /** The folder of the log and stack trace files: <filesDir>/logs/. */
    @JvmStatic fun getLogPath(): String = File(Application.mContext.filesDir, "logs").path + "/"

    /** The current log file: one per day. */
    @JvmStatic fun getLogName(): String = getLogPath() + stamp("yyyy-MM-dd") + ".log"

    internal fun stamp(pattern: String) = SimpleDateFormat(pattern, Locale.US).format(Date())

    private fun write(level: Char, tag: String, msg: String?, tr: Throwable?) {
        val text = msg ?: "null"
        when (level) {
            'D' -> android.util.Log.d(tag, text, tr)
            'I' -> android.util.Log.i(tag, text, tr)
            'W' -> android.util.Log.w(tag, text, tr)
            else -> android.util.Log.e(tag, text, tr)
        }
        if (!LocalData.loggingOn) return
        val file = File(getLogName())
        file.parentFile?.mkdirs()
        val trace = if (tr != null) "\n" + android.util.Log.getStackTraceString(tr) else ""
        file.appendText("${stamp("HH:mm:ss.SSS")} $level/$tag: $text$trace\n")
    }
}
