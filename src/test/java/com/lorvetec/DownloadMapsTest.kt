/*
 * Drives DownloadMapsActivity under Robolectric through a full download and uninstall, a first
 * pass with no regions known, and a screen destroyed mid-download. Each test binds the static
 * shared engine to its own Application, builds the activity, then advances the main looper's clock
 * so the download's callbacks run. Assertions read the visible texts in screen order through
 * TestSupport.texts and check LocalData.offlineReady. The download completes within the ten looper
 * seconds the tests idle. Every test that finishes a download also uninstalls it, so the next test
 * starts with no maps installed.
 */
package com.lorvetec

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.lorvetec.Models.LocalData
import com.lorvetec.Utils.MyMapDownloader
import com.lorvetec.Views.Activities.DownloadMapsActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Offline maps (issue 22). The dashboard's Download maps tile is behind the subscription gate, so
 * the test starts DownloadMapsActivity directly.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadMapsTest {
    @Test
    fun downloadThenUninstall() {
        val app = RuntimeEnvironment.getApplication()
        // The shared engine is static: bind it to this test's Application (and its files dir).
        SDKNativeEngine.makeSharedInstance(app, SDKOptions(AuthenticationMode.withKeySecret("", "")))
        val activity = Robolectric.buildActivity(DownloadMapsActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        fun texts() = TestSupport.texts(activity.window.decorView)
        fun click(id: Int) = activity.findViewById<View>(id).performClick()
        looper.idle()
        // Before any click the screen offers the download, with its size line shown and the
        // button's label as the last text.
        assertTrue(texts().toString(), texts().any { it.startsWith("Size of the download: up to 2.9 GB") })
        assertEquals("Download maps", texts().last())

        click(R.id.downloadMapsButton)
        // One looper second lets the download start and report progress, and the button then reads
        // Cancel download.
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(texts().toString(), texts().any { it.startsWith("Downloading maps: ") } && texts().last() == "Cancel download")
        // Ten more looper seconds carry the download to its end, after which the uninstall button
        // appears and the ready flag is stored as true.
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(listOf("Size of downloaded maps: 6.4 GB", "Offline maps are ready to use", "Uninstall maps"), texts().takeLast(3))
        assertEquals(true, LocalData.offlineReady)

        // Uninstalling asks for confirmation first; the latest dialog's positive button confirms
        // it, and idling lets the removal finish.
        click(R.id.uninstallMapsButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        // The screen is back at its start state: the Wi-Fi warning, the download button, and
        // offlineReady cleared.
        assertEquals(listOf("The download is large: use Wi-Fi.", "Download maps"), texts().takeLast(2))
        assertEquals(false, LocalData.offlineReady)
    }

    @Test
    fun noOfflineReadinessIsStoredBeforeTheRegionsAreKnown() {
        val app = RuntimeEnvironment.getApplication()
        SDKNativeEngine.makeSharedInstance(app, SDKOptions(AuthenticationMode.withKeySecret("", "")))
        // As at the app's start: no maps installed and the downloadable regions not yet fetched.
        MyMapDownloader.downloadableRegions.clear()
        // Records LocalData.offlineReady on each write of the offlineReadyKey preference, so the
        // test sees both how many writes happen and what each one stored.
        val stored = mutableListOf<Boolean?>()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> if (key == "offlineReadyKey") stored.add(LocalData.offlineReady) }
        PreferenceManager.getDefaultSharedPreferences(app).registerOnSharedPreferenceChangeListener(listener)
        val activity = Robolectric.buildActivity(DownloadMapsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Download maps", TestSupport.texts(activity.window.decorView).last())
        // The flag is stored exactly once, as false, while the list of downloadable regions is
        // empty.
        assertEquals(listOf(false), stored)
    }

    @Test
    fun screenLeftDuringTheDownloadTakesNoMoreCallbacks() {
        val app = RuntimeEnvironment.getApplication()
        SDKNativeEngine.makeSharedInstance(app, SDKOptions(AuthenticationMode.withKeySecret("", "")))
        val screen = Robolectric.buildActivity(DownloadMapsActivity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        screen.get().findViewById<View>(R.id.downloadMapsButton).performClick()
        looper.idleFor(Duration.ofSeconds(1))
        // The screen is destroyed one second into the download, and the texts it shows at that
        // point become the baseline.
        screen.pause().stop().destroy()
        val shown = TestSupport.texts(screen.get().window.decorView)
        looper.idleFor(Duration.ofSeconds(10))
        // The ten further seconds change nothing on the destroyed screen, so no progress callbacks
        // reached it after destroy.
        assertEquals(shown, TestSupport.texts(screen.get().window.decorView))
        // The download went on to the end; the next screen finds the maps ready.
        val next = Robolectric.buildActivity(DownloadMapsActivity::class.java).setup().get()
        looper.idle()
        // takeLast(2).first() is the status line just above the uninstall button.
        assertEquals("Offline maps are ready to use", TestSupport.texts(next.window.decorView).takeLast(2).first())
        next.findViewById<View>(R.id.uninstallMapsButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
    }
}
