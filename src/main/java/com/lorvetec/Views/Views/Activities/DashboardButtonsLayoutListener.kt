/*
 * Once the watched view has a nonzero height, this listener unregisters itself and adds vertical
 * padding to the dashboard button list so its grid sits centered. It counts rows at three buttons
 * per row and compares their height with the list's measured height.
 */
package com.lorvetec.Views.Views.Activities

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.lorvetec.R
import com.lorvetec.Utils.px
import com.lorvetec.Views.Adapters.DashboardButtonsRecyclerAdapter

class DashboardButtonsLayoutListener(private val view: View, private val adapter: DashboardButtonsRecyclerAdapter, private val activity: DashboardActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.height > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Rounds a partial row up, so 7 buttons give ceil(7/3) = 3 rows.
            val visibleRows: Double = Math.ceil((adapter.itemCount / 3f).toDouble())


            val neededHeight: Double = 130.px * visibleRows

            val availableHeight = activity.findViewById<RecyclerView>(R.id.rvDashboardButtons).height

            // Center the button grid vertically when it is shorter than the list
            if (availableHeight > neededHeight) {
                // Splits the spare height equally between top and bottom, minus one pixel each.
                // For example, 900 available and 780 needed gives 59 each.
                activity.findViewById<RecyclerView>(R.id.rvDashboardButtons).setPadding(16.px, ((availableHeight - neededHeight) / 2).toInt() - 1, 16.px, ((availableHeight - neededHeight) / 2).toInt() - 1)
            }
        }
    }

}
