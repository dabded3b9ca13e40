/*
 * Centres the dashboard button grid vertically after the first layout that gives the watched view
 * a non-zero height. It works out the height the rows need, at three buttons per row and 130.px
 * per row. If the grid is taller than that, it pads the top and bottom with half the leftover
 * space.
 */
package com.lorvetec.Views.Views.Activities

import android.view.View
import android.view.ViewTreeObserver
import com.lorvetec.Utils.px
import com.lorvetec.Views.Adapters.DashboardButtonsRecyclerAdapter

internal class DashboardLayoutListener(
        private val view: View,
        private val adapter: DashboardButtonsRecyclerAdapter,
        private val activity: DashboardActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.height > 0) {
            // Unregisters itself right away, so the padding is applied once rather than on every
            // later layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // For example, 7 items give 7 / 3.0 = 2.33, which rounds up to 3 rows.
            val rows = Math.ceil((adapter.itemCount / 3.0f).toDouble())
            val exactHeight = rows * 130.px
            val size: Int = activity.binding.rvDashboardButtons.height //size is in px (not dp), as getHeight returns px
            if (size > exactHeight) {
                val padding = (size - exactHeight) / 2
                activity.binding.rvDashboardButtons.setPadding(16.px, padding.toInt() - 1, 16.px, padding.toInt() - 1)
            }
        }
    }

}
