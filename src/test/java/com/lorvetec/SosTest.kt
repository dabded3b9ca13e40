/*
 * Opens SosActivity by tapping its dashboard tile through PlacesToVisitTest's helpers. The test
 * drives the call slider's listener directly, expecting no dial at progress 80 and a dial at 100.
 * It then takes a screenshot and taps the first SOS grid item, which opens the embassies page from
 * the local server.
 */
package com.lorvetec

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.GridView
import android.widget.SeekBar
import com.lorvetec.PlacesToVisitTest.Companion.start
import com.lorvetec.PlacesToVisitTest.Companion.tapTile
import com.lorvetec.Views.Activities.NewsWebActivity
import com.lorvetec.Views.Views.Activities.SosActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The SOS tile: the slider dials 911 only past its threshold; Embassies opens its page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SosTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun slideDialsPastTheThresholdAndEmbassiesOpensItsPage() {
        val sos = start(tapTile(R.string.dashboard_btn_sos)) as SosActivity
        val bar = sos.findViewById<SeekBar>(R.id.seekBarCall)
        // The shadow exposes the listener, so onStopTrackingTouch can be called without a real
        // touch.
        val slide = shadowOf(bar).onSeekBarChangeListener
        bar.progress = 80
        slide.onStopTrackingTouch(bar)
        // Releasing at 80 starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After a second of looper time the slider is back at 0.
        assertEquals(0, bar.progress)
        bar.progress = 100
        slide.onStopTrackingTouch(bar)
        val dial = shadowOf(app).nextStartedActivity
        // Releasing at 100 opens the dialer on 911, without placing the call.
        assertEquals(Intent.ACTION_DIAL to "tel:911", dial.action to dial.dataString)

        TestSupport.screenshot(sos, "sos")
        val grid = sos.findViewById<GridView>(R.id.gridViewSosButtons)
        // Position 0 is the Embassies item.
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        val web = start(shadowOf(app).nextStartedActivity) as NewsWebActivity
        // Port 8066 is the one TestSupport.startServer binds.
        assertEquals("http://localhost:8066/pages/embassies", shadowOf(web.findViewById<WebView>(R.id.newsWebView)).lastLoadedUrl)
    }
}
