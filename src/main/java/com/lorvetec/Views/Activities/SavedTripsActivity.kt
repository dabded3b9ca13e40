/*
 * Lists the trips stored in LocalData.savedTrips and rebuilds the list each time the screen
 * resumes. A left swipe or a call to longTapTrip removes a trip through adapter.deleteItem, but
 * only after a confirmation dialog. Answering No, or cancelling, makes the adapter redraw, so the
 * row comes back. Opening a trip needs an active subscription; without one it sends the user to
 * the purchase screen. Otherwise it clears the calculated routes and starts PickRouteActivity with
 * the trip's details as extras. A hint about deleting trips stays visible until it is dismissed,
 * and the dismissal is stored in LocalData.
 */
package com.lorvetec.Views.Activities

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.SavedTrip
import com.lorvetec.R
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Views.Activities.PickRouteActivity
import com.lorvetec.Views.Views.Adapters.SavedListAdapter
import com.lorvetec.databinding.ActivitySavedTripsBinding

class SavedTripsActivity : AppCompatActivity() {

    private var trips: List<SavedTrip>? = null
    private var progressDialog: ProgressDialog? = null
    private var adapter: SavedListAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * These are the extra keys that openTrip writes into the PickRouteActivity intent.
     */
    val START_CITY = "StartCity"
    val DESTINATION_CITY = "StopCity"
    val DIRECTION = "Direction"
    val START_FROM_BEGINING = "StartFromBegining"
    val CHOOSEN_ROUTE = "ChoosenRoute"
    val SAVED_TRIP = "SavedTripDate"

    private lateinit var binding: ActivitySavedTripsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySavedTripsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs on every creation of the screen and passes the application context, not the
        // activity.
        Utils.initializeHERESDK(applicationContext)
    }

    override fun onResume() {
        super.onResume()

        // A null store becomes an empty list, so the checks below never see null.
        if(LocalData.savedTrips != null)
            trips = LocalData.savedTrips
        else
            trips = mutableListOf()

        // The adapter and swipe helper are only set up when trips exist. Each resume with trips
        // creates a new adapter and a swipe helper for it in place of the one attached before.
        if (trips.orEmpty().isNotEmpty()) {
            binding.listViewSaved.layoutManager = LinearLayoutManager(this)
            adapter = SavedListAdapter(this, trips!!)
            binding.listViewSaved.adapter = adapter

            val callback: ItemTouchHelper.Callback =
                SwipeToDeleteCallback(adapter!!, this)
            // The previous helper is detached first. Otherwise a second resume would leave two
            // helpers handling swipes on the same list.
            itemTouchHelper?.attachToRecyclerView(null)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper!!.attachToRecyclerView(binding.listViewSaved)
        }

        // The hint appears only when trips exist and the user has not dismissed it.
        if(LocalData.savedTrips?.isNotEmpty() == true && LocalData.dismissedSavedTripDeleteHint.not()) {
            binding.topTipView.visibility = View.VISIBLE
        }
        else
            binding.topTipView.visibility = View.GONE

        updatedData()
    }

    /**
     * This reads LocalData directly rather than the trips field, so it reflects the shared store
     * as it is now.
     */
    fun updatedData() {
        if (LocalData.savedTrips != null && LocalData.savedTrips?.isNotEmpty() == true) {
            binding.textViewEmpty.visibility = View.GONE
        } else {
            binding.textViewEmpty.visibility = View.VISIBLE
        }
    }

    fun openTrip(trip: SavedTrip) {
        // Without an active subscription, no route state is cleared and the trip is not opened.
        if(BillingClient.isSubscriptionActive().not()) {
            startActivity(Intent(this, PurchaseActivity::class.java));
            return
        }
        Utils.clearCalculatedRoutes()
        val intent = Intent(this, PickRouteActivity::class.java)
        // The trip's route start, destination and from-beginning flag are sent, and its date goes
        // under the SAVED_TRIP key.
        intent.putExtra(START_CITY, (trip?.route!!.start))
        intent.putExtra(DESTINATION_CITY, (trip?.route!!.destination))
        intent.putExtra(START_FROM_BEGINING, trip.route?.fromBegining!!)
        intent.putExtra(SAVED_TRIP, trip.date!!)
        startActivity(intent)
    }

    fun longTapTrip(trip: SavedTrip) {
        val alertDialogBuilder: AlertDialog.Builder? =
            AlertDialog.Builder(
                this
            )
        alertDialogBuilder?.setTitle("Are you sure?")
        alertDialogBuilder?.setMessage("Do you want to remove this trip from saved trips ?")
        alertDialogBuilder?.setPositiveButton(
            "Yes"
        ) { di, i ->
            adapter!!.deleteItem(adapter!!.trips.indexOf(trip))
        }
        alertDialogBuilder?.setNegativeButton(
            "No"
        ) { di, i ->
            adapter!!.notifyDataSetChanged()
        }
        alertDialogBuilder?.setOnCancelListener {
            adapter!!.notifyDataSetChanged()
        }
        val alertDialog: AlertDialog? = alertDialogBuilder?.create()
        alertDialog?.show()
    }

    fun back(view: View) {
        super.onBackPressed()
    }

    /**
     * The flag is saved in LocalData, so the next onResume keeps the hint hidden.
     */
    fun dismissTopTip(v: View) {
        binding.topTipView.visibility = View.GONE
        LocalData.dismissedSavedTripDeleteHint = true
    }

    /**
     * The two-argument constructor allows left swipes only and no dragging. It is also the only
     * place where the red background and the close icon are created.
     */
    inner class SwipeToDeleteCallback(
        private val adapter: SavedListAdapter,
        private val context: Context,
        dragDirs: Int,
        swipeDirs: Int
    ) :
        ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
        private var icon: Drawable? = null
        private var background: ColorDrawable? = null

        constructor(adapter: SavedListAdapter, context: Context) : this(
            adapter,
            context,
            0,
            ItemTouchHelper.LEFT
        ) {
            icon = ContextCompat.getDrawable(
                context,
                R.drawable.navigation_search_close
            )
            background = ColorDrawable(Color.RED)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Rows cannot be reordered.
            return false
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            // Once the user starts swiping, the hint has served its purpose and is hidden.
            if(binding.topTipView.visibility == View.VISIBLE)
                binding.topTipView.visibility = View.GONE
            val itemView: View = viewHolder.itemView
            val itemHeight: Int = itemView.height
            // This centres the icon vertically and uses the same gap from the right edge. For
            // example, a 120 px row with a 48 px icon gives a 36 px margin, so the icon spans from
            // the row top plus 36 to plus 84, and from right minus 84 to right minus 36.
            val iconMargin = (itemHeight - icon!!.intrinsicHeight) / 2
            val iconTop: Int = itemView.top + (itemHeight - icon!!.intrinsicHeight) / 2
            val iconBottom: Int = iconTop + icon!!.intrinsicHeight
            if (dX < 0) {// Swiping to the left
                val iconLeft = itemView.right - iconMargin - icon!!.intrinsicWidth
                val iconRight = itemView.right - iconMargin
                icon!!.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                // The red area covers the revealed strip plus 20 px. For example, with dX = -200
                // it spans from right minus 220 to right.
                background!!.setBounds(
                    itemView.right + dX.toInt() - 20, itemView.top,
                    itemView.right, itemView.bottom
                )
            } else { // view is unSwiped
                // With zero bounds, nothing is painted when the row is at rest or moving right.
                background!!.setBounds(0, 0, 0, 0)
            }
            background!!.draw(c)
            icon!!.draw(c)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            binding.topTipView.visibility = View.GONE
            // The position is captured now because the holder may be rebound before the user
            // answers.
            val adapterPosition = viewHolder.adapterPosition

            AlertDialog.Builder(
                context
            )
                .setTitle("Are you sure?")
                .setMessage("Do you want to remove this trip from saved trips ?")
                .setPositiveButton(
                    "Yes"
                ) { di, i -> adapter.deleteItem(adapterPosition) }
                .setNegativeButton(
                    "No"
                ) { di, i -> adapter.notifyDataSetChanged() }
                .setOnCancelListener { di -> adapter.notifyDataSetChanged() }
                .create().show()
        }

    }
}
