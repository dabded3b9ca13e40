/*
 * Asks once for consent to HERE location services and stores the answer as a boolean in
 * "app_preferences". showPrivacyNoticeIfNeeded calls back true at once when consent is already
 * stored. Otherwise it shows a dialog that cannot be cancelled, so the callback runs only from
 * Accept or Deny. Each button stores the choice, logs it through confirmPrivacyWithHERE, dismisses
 * the dialog and then calls onComplete. resetPrivacyAcceptance clears the stored consent so the
 * dialog appears again.
 */
package com.lorvetec.Utils

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.here.sdk.core.engine.SDKNativeEngine

object HerePrivacyHelper {
    private const val PREF_KEY_PRIVACY_ACCEPTED = "here_privacy_accepted2"
    private const val PRIVACY_NOTICE_FILE = "here_privacy_notice.txt"

    fun isPrivacyAccepted(context: Context): Boolean {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
            .getBoolean(PREF_KEY_PRIVACY_ACCEPTED, false)
    }

    private fun setPrivacyAccepted(context: Context, accepted: Boolean) {
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
            .edit()
            .putBoolean(PREF_KEY_PRIVACY_ACCEPTED, accepted)
            .apply()
    }

    fun showPrivacyNoticeIfNeeded(context: Context, onComplete: (Boolean) -> Unit) {
        // A stored denial is false, so a user who denied sees the dialog again on the next call.
        if (isPrivacyAccepted(context)) {
            onComplete(true)
            return
        }
        showPrivacyNoticeDialog(context, onComplete)
    }

    fun showPrivacyNoticeDialog(context: Context, onComplete: (Boolean) -> Unit) {
        // The notice text comes from an asset file. If opening or reading it fails, the built-in
        // sentence is shown instead.
        val noticeText = try {
            context.assets.open(PRIVACY_NOTICE_FILE)
                .bufferedReader()
                .use { it.readText() }
        } catch (e: Exception) {
            "This app uses HERE Location Services. By accepting, you consent to HERE's use of your location data."
        }

        AlertDialog.Builder(context)
            .setTitle("Location Privacy Notice")
            .setMessage(noticeText)
            .setCancelable(false)
            .setPositiveButton("Accept") { dialog, _ ->
                setPrivacyAccepted(context, true)
                confirmPrivacyWithHERE(true)
                dialog.dismiss()
                onComplete(true)
            }
            .setNegativeButton("Deny") { dialog, _ ->
                setPrivacyAccepted(context, false)
                confirmPrivacyWithHERE(false)
                dialog.dismiss()
                onComplete(false)
            }
            .show()
    }

    /**
     * Only logs. It checks whether the shared HERE engine exists and catches any exception, so the
     * button handlers always go on to dismiss and call back.
     */
    private fun confirmPrivacyWithHERE(accepted: Boolean) {
        try {
            val engine = SDKNativeEngine.getSharedInstance()
            if (engine != null) {
                if (accepted) {
                    Log.d("HerePrivacy", "User accepted HERE privacy notice")
                } else {
                    Log.d("HerePrivacy", "User denied HERE privacy notice")
                }
            } else {
                Log.d("HerePrivacy", "SDKNativeEngine not initialized, cannot confirm privacy")
            }
        } catch (e: Exception) {
            Log.e("HerePrivacy", "Error confirming privacy with HERE: ${e.message}")
        }
    }

    /**
     * Stores false, so the next showPrivacyNoticeIfNeeded call shows the dialog.
     */
    fun resetPrivacyAcceptance(context: Context) {
        setPrivacyAccepted(context, false)
    }
}
