package com.lorvetec

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lorvetec.Models.LocalData
import com.lorvetec.Utils.Log
import com.lorvetec.Views.Views.Activities.AboutActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Issue 20: the About screen (the dashboard's About button), its tabs and its hidden test mode. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open() = Robolectric.buildActivity(AboutActivity::class.java, Intent(app, AboutActivity::class.java)).setup().get()

    @Test
    fun tabsShowTheVersionTheSubscriptionAndTheLegalText() {
        val about = open()
        val tabs = about.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("About", "Subscription", "Legal"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        assertEquals(app.getString(R.string.about_version, info.versionName, info.versionCode),
            about.findViewById<TextView>(R.id.textViewVersion).text.toString())
        tabs.getTabAt(1)!!.select()
        TestSupport.waitFor("the subscription status") { about.findViewById<TextView>(R.id.subsStatus).text == "Not active" }
        tabs.getTabAt(2)!!.select()
        ShadowLooper.idleMainLooper()
        val legal = app.assets.open("legal.html").bufferedReader().readText()
        assertEquals(legal, shadowOf(about.findViewById<WebView>(R.id.legalHtml)).lastLoadData.data)

        about.rateUs(tabs)
        assertEquals(Uri.parse("market://details?id=com.lorvetec"), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun sevenTapsTurnTestModeOnAndTheLogsAreOffered() {
        TestSupport.startServer()
        val thanks = open().findViewById<View>(R.id.textViewThanksTitle)
        repeat(6) { thanks.performClick() }
        assertNull(ShadowToast.getTextOfLatestToast())
        thanks.performClick()
        TestSupport.waitFor("test mode from check_config") { LocalData.testBratislavaEnabled }
        assertEquals("Test enabled", ShadowToast.getTextOfLatestToast())

        val about = open()
        val sendLogs = about.findViewById<View>(R.id.sendLogsButton)
        assertEquals(View.VISIBLE, sendLogs.visibility)
        sendLogs.performClick()
        assertEquals("Súbor neexistuje", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        LocalData.loggingOn = true
        Log.d("T", "today")
        File(Log.getLogPath(), "crash.stacktrace").writeText("trace")
        File(Log.getLogPath(), "notes.txt").writeText("other")
        File(Log.getLogPath(), "2000-01-01.log").apply { writeText("old") }.setLastModified(System.currentTimeMillis() - 25L * 3600 * 1000)
        sendLogs.performClick()
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(setOf("content://com.lorvetec.provider/logs/" + File(Log.getLogName()).name, "content://com.lorvetec.provider/logs/crash.stacktrace"),
            share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.toString() }.toSet())
    }
}
