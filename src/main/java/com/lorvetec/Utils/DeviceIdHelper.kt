/*
 * Manages device identifiers in the private "device_id" preferences. A random UUID is created on
 * first request and reused afterwards. The ANDROID_ID is read as a trimmed value, or null if
 * blank. The last ANDROID_ID reported for purchases is stored, so callers check
 * needsPurchaseAndroidIdReport, send the report, then call markPurchaseAndroidIdReported.
 */
package com.lorvetec.Utils

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.util.UUID

object DeviceIdHelper {
    private const val PREFS_NAME = "device_id"
    private const val KEY_DEVICE_ID = "device_uuid"
    private const val KEY_REPORTED_PURCHASE_ANDROID_ID = "reported_purchase_android_id"

    fun getDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        var id = prefs.getString(KEY_DEVICE_ID, null)

        if (id == null) {
            id = UUID.randomUUID().toString()
            // apply saves in the background; the new id is returned without waiting.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply()
            Log.d("DeviceIdHelper", "Generated new device ID: $id")
        }

        return id
    }

    fun getAndroidId(context: Context): String? {
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )?.trim()
        return androidId?.takeIf { it.isNotEmpty() }
    }

    fun needsPurchaseAndroidIdReport(context: Context): Boolean {
        // Without an ANDROID_ID there is nothing to report. A report is needed when no id is
        // stored or the stored one differs.
        val androidId = getAndroidId(context) ?: return false
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_REPORTED_PURCHASE_ANDROID_ID, null) != androidId
    }

    fun markPurchaseAndroidIdReported(context: Context): Boolean {
        val androidId = getAndroidId(context) ?: return false
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // commit writes synchronously and returns whether the write succeeded, so the caller knows
        // if the marker was saved.
        return prefs.edit()
            .putString(KEY_REPORTED_PURCHASE_ANDROID_ID, androidId)
            .commit()
    }
}
