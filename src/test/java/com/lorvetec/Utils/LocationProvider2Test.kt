/*
 * Checks the location provider from Application.netComponent after the map engine is started fresh
 * and permissions are granted. Fixes are simulated through the location service's shadow, and the
 * callback records the latitudes it receives. Calling engineInitialized twice with the same
 * callback still gives one delivery per fix, and none after onPause.
 */
package com.lorvetec.Utils

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.lorvetec.Application
import com.lorvetec.PermissionsChecker
import com.lorvetec.TestSupport
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Positioning: the provider that the Dagger component gives, fed by Android's location service. */
@RunWith(RobolectricTestRunner::class)
class LocationProvider2Test {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only the latitude varies. Each fix is followed by idling, so it is delivered before the test
     * checks.
     */
    private fun fix(lat: Double) {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = -88.1; accuracy = 5f; time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFixIsHandledOnceAndNoneAfterPause() {
        TestSupport.freshMapEngine()
        Utils.initializeHERESDK(app)
        shadowOf(app).grantPermissions(*PermissionsChecker.REQUIRED_SDK_PERMISSIONS)
        // This fix arrives before any callback is registered, so it is not among those recorded.
        fix(41.5)
        val fixes = mutableListOf<Double>()
        val callback = object : LocationProvider2.LocationCallback {
            override fun handleNewLocation(location: com.here.sdk.core.Location) { fixes.add(location.coordinates.latitude) }
            override fun handleMessage(message: String) {}
        }
        // One provider for the whole app: started by one screen, past its own delayed step, then by the next.
        val provider = Application.netComponent.locaionProvider2()
        provider.engineInitialized(callback)
        // Five seconds of looper time carry the provider past its delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Application.netComponent.locaionProvider2().engineInitialized(callback)
        fix(41.501)
        // One entry shows the fix reached the callback once, not once per registration.
        assertEquals(listOf(41.501), fixes)
        provider.onPause()
        fix(41.502)
        // After onPause, 41.502 is not delivered.
        assertEquals(listOf(41.501), fixes)
    }
}
