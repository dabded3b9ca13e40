/*
 * Runnable that sets the navigation screen's street info text to a waiting-for-location message.
 */
package com.lorvetec.Views.Views.Activities

internal class NavigateStreetRunnable(private val activity: NavigateActivity) : Runnable {
    override fun run() {
        activity.binding.textViewInfoStreet.text = "waiting for location"
    }

}
