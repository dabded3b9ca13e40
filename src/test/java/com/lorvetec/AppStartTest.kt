package com.lorvetec

import android.content.Intent
import android.os.Looper
import com.lorvetec.Models.LocalData
import com.lorvetec.Views.Activities.SplashActivity
import com.lorvetec.Views.Views.Activities.DashboardActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start, as a user opens the app: the manifest's launcher (the splash), the
 * Application with its Dagger component, then the dashboard and its first data download from the
 * stub server. Saves each screen to target/screens/ and prints its texts; the README's start
 * command runs this test alone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherStartsTheAppAndOpensTheDashboard() {
        TestSupport.startServer()
        val app = RuntimeEnvironment.getApplication()
        assertNotNull(Application.netComponent.apiEndpointInterfaceHashed())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        show(splash, "splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        TestSupport.waitFor("the first data download") { LocalData.lastDataDownload > 0 && LocalData.routeEastB != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        show(dashboard, "dashboard")
    }

    private fun show(activity: android.app.Activity, name: String) {
        val file = TestSupport.screenshot(activity, name)
        println("== $name (${file.path}): " + TestSupport.texts(activity.window.decorView).joinToString(" | "))
    }
}
