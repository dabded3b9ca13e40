/*
 * Builds NavigationOverlayWindowService and feeds it distance updates by local broadcast. It
 * checks that a tap on its layout starts an activity with the app's action, and that after destroy
 * a broadcast no longer changes the shown distance.
 */
package com.lorvetec.Utils

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The navigation overlay: a tap opens the app; once stopped, it takes no more updates. */
@RunWith(RobolectricTestRunner::class)
class NavigationOverlayWindowServiceTest {
    @Test
    fun aTapOpensTheAppAndAStoppedOverlayTakesNoUpdates() {
        val app = RuntimeEnvironment.getApplication()
        // Only onCreate is run, which is enough to receive broadcasts.
        val controller = Robolectric.buildService(NavigationOverlayWindowService::class.java).create()
        val overlay = controller.get()
        fun update(distance: String) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(NavigationOverlayWindowService.INTENT_FILTER)
                .putExtra(NavigationOverlayWindowService.INTENT_DISTANCE, distance))
            // Idles so the broadcast is delivered before the assertion.
            shadowOf(Looper.getMainLooper()).idle()
        }
        update("2.0 mi")
        assertEquals("2.0 mi", overlay.mDirectionDistance.text.toString())

        overlay.mLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A DOWN and an UP at the same point, 100 ms apart, make a tap.
        overlay.mLayout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals("intent.my.action", shadowOf(app).nextStartedActivity?.action)

        controller.destroy()
        update("1.0 mi")
        // The text stays at the last value received before destroy.
        assertEquals("2.0 mi", overlay.mDirectionDistance.text.toString())
    }
}
