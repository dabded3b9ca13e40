/*
 * Checks that Log writes to its own file only while LocalData.loggingOn is true. It also checks
 * that MyCrashHandler writes a .stacktrace file into the log folder and passes the crash on to the
 * uncaught exception handler that was in place.
 */
package com.lorvetec.Utils

import com.lorvetec.Models.LocalData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's own log file and crash file (Log, MyCrashHandler). */
@RunWith(RobolectricTestRunner::class)
class LogTest {

    @Test
    fun logFileIsWrittenOnlyWhileLoggingIsOn() {
        LocalData.loggingOn = true
        Log.d("T", "first line")
        // A null message is written as the text "null".
        Log.e("T", null)
        LocalData.loggingOn = false
        Log.i("T", "not written")

        val file = File(Log.getLogName())
        assertEquals(File(Log.getLogPath()), file.parentFile)
        assertTrue(file.name.endsWith(".log"))
        val text = file.readText()
        assertTrue(text.contains("D/T: first line"))
        assertTrue(text.contains("E/T: null"))
        assertFalse(text.contains("not written"))
    }

    @Test
    fun crashWritesStacktraceAndReachesPreviousHandler() {
        var handed: Throwable? = null
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Set before the crash handler is built or called, so it is the handler that receives the
        // crash.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handed = e }
        try {
            val crash = RuntimeException("boom")
            MyCrashHandler(RuntimeEnvironment.getApplication()).uncaughtException(Thread.currentThread(), crash)

            assertSame(crash, handed)
            val files = File(Log.getLogPath()).listFiles { f -> f.name.endsWith(".stacktrace") }!!
            // Assumes the log folder held no earlier .stacktrace file.
            assertEquals(1, files.size)
            assertTrue(files[0].readText().contains("java.lang.RuntimeException: boom"))
        } finally {
            // Restores the JVM-wide handler for later tests.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
