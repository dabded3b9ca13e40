/*
 * Shows a waiting-for-location message in the street label, then pauses and resumes the activity's
 * navigation manager, skipping both calls when it is null.
 */
package com.lorvetec.Views.Views.Activities

import android.widget.TextView
import com.lorvetec.R

internal class NavigateWaitForLocationRunnable (private val activity: NavigateActivity) : Runnable {

    override fun run() {
        var textViewStreet = activity.findViewById<TextView>(R.id.textViewInfoStreet)
        textViewStreet.text = "waiting for location"

        activity.navigationManager?.pause()
        activity.navigationManager?.resume()
    }
}
