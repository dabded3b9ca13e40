/*
 * Checks the four location and network permissions an activity needs. It asks the system for the
 * missing ones, or, when none are missing, calls the given callback at once with every permission
 * marked granted. When a request is made, the callback is not called here; the system delivers the
 * result through the activity's own permission-result handling under REQUEST_CODE_ASK_PERMISSIONS.
 */
package com.lorvetec

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Arrays

object PermissionsChecker {

    val REQUEST_CODE_ASK_PERMISSIONS = 1

    val REQUIRED_SDK_PERMISSIONS = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.ACCESS_COARSE_LOCATION"
    )

    fun checkPermissions(activity: Activity, onRequestPermissionsResult: (requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray) -> Unit) {
        val missingPermissions = ArrayList<String>()

        for (permission in REQUIRED_SDK_PERMISSIONS) {
            val result = ContextCompat.checkSelfPermission(activity, permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }

        if (!missingPermissions.isEmpty()) {
            // Only the missing permissions are requested, so the system's result arrays can be
            // shorter than REQUIRED_SDK_PERMISSIONS.
            ActivityCompat.requestPermissions(activity, missingPermissions.toTypedArray(),
                REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            // All permissions already granted: report them as granted right away
            val grantResults = IntArray(REQUIRED_SDK_PERMISSIONS.size)
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED)
            onRequestPermissionsResult(REQUEST_CODE_ASK_PERMISSIONS, REQUIRED_SDK_PERMISSIONS, grantResults)
        }
    }
}
