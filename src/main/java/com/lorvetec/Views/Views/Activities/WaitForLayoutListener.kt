/*
 * Runs a callback once, at the first global layout where the watched view has a non-zero height.
 * It then unregisters itself, so later layouts never call the callback again.
 */
package com.lorvetec.Views.Views.Activities

import android.view.View
import android.view.ViewTreeObserver

internal class WaitForLayoutListener(
        private val view: View,
        private val f: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.height > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            f.invoke()
        }
    }

}
