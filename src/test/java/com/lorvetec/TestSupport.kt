/*
 * Gives the tests a shared local server, a reset of the map engine, a bounded wait that keeps the
 * main looper and real threads moving, and ways to read or picture a screen. The server handle
 * lives in JVM system properties, so any test can stop a server that another started.
 * MainThreadRetrofit is a Robolectric shadow that makes Retrofit deliver callbacks on the main
 * thread.
 */
package com.lorvetec

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Shared by the tests: the stub server, waiting on the main looper, and looking at a screen. */
object TestSupport {
    /** Starts the stub server on the port that R.string.SERVER_URL names, once per JVM. */
    fun startServer() {
        // A BindException means the port is already taken, and the earlier server is kept.
        try {
            // Kept in the JVM's properties, which all Robolectric sandboxes share, for stopServer.
            System.getProperties()["stubserver"] = StubServer.start(8066)
        } catch (e: BindException) {
            // Already serving from an earlier test.
        }
    }

    /** Stops the stub server, whichever test started it, so the app's server is unreachable. */
    fun stopServer() {
        (System.getProperties().remove("stubserver") as? HttpServer)?.stop(0)
    }

    /**
     * The map engine is static, living as long as the JVM, as the process does on a device; a fresh
     * one keeps this test's Application and location service.
     */
    fun freshMapEngine() {
        // Clears the SDK's static shared engine by reflection, so the next initialisation creates
        // a new one.
        com.here.sdk.core.engine.SDKNativeEngine::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
        // Utils' flag is reset with it, so both start from nothing.
        com.lorvetec.Utils.Utils.creatingEngine = false
    }

    /**
     * Runs the main looper until [done] holds, while the network answers on other threads. The
     * looper's clock moves on as the wait goes, as a device's does, so delayed messages (Picasso
     * delivers its loads in batches 200 ms apart) arrive.
     */
    fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        // The deadline is wall-clock time, because network replies take real time.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            // Advances looper time 20 ms and sleeps 20 ms of real time each round, so a 15000 ms
            // timeout allows at most about 750 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // done is checked once more, so a condition met right at the deadline still passes.
        assertTrue("timed out waiting for $what", done())
    }

    /** The texts of the visible TextViews (buttons included) of a window, in layout order. */
    fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE drops its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Null and blank texts are skipped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Children are walked depth first in child order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays out the activity's window at a phone's size and saves it as target/screens/[name].png. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        // Both dimensions are exact, so the layout is 1080 by 1920 whatever the window's own size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and missing folders are created.
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        // For PNG, the quality argument of 100 is ignored, because the format is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/**
 * Retrofit calls back on the main thread on a device (its Android platform, which it picks only
 * when java.vm.name is "Dalvik"); robolectric.properties gives the tests that too.
 */
@org.robolectric.annotation.Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class MainThreadRetrofit {
    companion object {
        /**
         * Robolectric calls this instead of Retrofit's findPlatform. The nested Android class's
         * constructor is not public, hence setAccessible.
         */
        @JvmStatic @org.robolectric.annotation.Implementation
        fun findPlatform(): Any = Class.forName("retrofit2.Platform\$Android").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    }
}
