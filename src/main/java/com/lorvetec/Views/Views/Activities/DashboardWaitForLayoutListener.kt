/*
 * Defers an action until the watched view has a nonzero height, then unregisters itself before
 * running it, so the action runs only once.
 */
package com.lorvetec.Views.Views.Activities

import android.view.View
import android.view.ViewTreeObserver

class DashboardWaitForLayoutListener(private val view: View, private val action: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.height > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    }

}
