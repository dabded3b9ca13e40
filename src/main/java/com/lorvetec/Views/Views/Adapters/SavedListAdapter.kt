/*
 * Lists saved trips in a RecyclerView. Each row shows the trip's start, destination, save date,
 * duration and distance, and clicks and long clicks are passed back to SavedTripsActivity.
 * Deleting builds a copy of the list without that position, stores it in LocalData.savedTrips and
 * tells the activity to refresh. Each holder remembers the trip it last bound, so its listeners,
 * set only once, act on the row's current trip.
 */
package com.lorvetec.Views.Views.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.SavedTrip
import com.lorvetec.R
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Activities.SavedTripsActivity

class SavedListAdapter(private val context: SavedTripsActivity, var trips: List<SavedTrip>) :
        RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.list_saved_item, parent, false)

        return SavedTripViewHolder(v)
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val trip = trips[position]
        // The cast holds because onCreateViewHolder only ever creates SavedTripViewHolder
        // instances.
        val savedTripViewHolder = holder as SavedTripViewHolder

        savedTripViewHolder.startText.text = trip.route.start!!.name
        savedTripViewHolder.destinationText.text = trip.route.destination!!.name
        savedTripViewHolder.savedDateText.text = "Saved " + trip.date
        savedTripViewHolder.durationText.text = Utils.formatTimeHoursAndMinutes(trip.duration)
        // Distance is formatted in metric or imperial units according to the LocalData.metricUnits
        // flag.
        savedTripViewHolder.distanceText.text = Utils.formattedDistance(trip.distance.toDouble(), LocalData.metricUnits)
        // Storing the trip here is what lets the row's click listeners know which trip to open.
        savedTripViewHolder.trip = trip
    }

    fun deleteItem(position: Int) {
        // A position past the end deletes nothing, but the adapter and activity are still
        // refreshed, so the display matches the data.
        if (trips.size <= position) {
            notifyDataSetChanged()
            context.updatedData()
            return
        }

        // trips is a read-only List, so the removal happens on a mutable copy that then replaces
        // it.
        val savedTrips: MutableList<SavedTrip> = trips.toMutableList()

        savedTrips.removeAt(position)
        trips = savedTrips

        notifyDataSetChanged()
        // Writes the shortened list back to LocalData before the activity refreshes.
        LocalData.savedTrips = trips
        context.updatedData()

    }

    /**
     * Looks up its text views once per inflated row, and the views are reused across rebinds.
     */
    inner class SavedTripViewHolder(itemView: View) : ViewHolder(itemView) {
        val startText: TextView = itemView.findViewById(R.id.textViewRoute)
        val destinationText: TextView = itemView.findViewById(R.id.textViewRoute2)
        val savedDateText: TextView = itemView.findViewById(R.id.textViewDistance)
        val durationText: TextView = itemView.findViewById(R.id.textViewDuration)
        val distanceText: TextView = itemView.findViewById(R.id.textViewArrivalTime)
        val row: RelativeLayout
        var trip: SavedTrip? = null

        init {
            row = itemView as RelativeLayout
            row.setOnClickListener {
                Log.d("savedtrip", "item click")
                context.openTrip(trip!!)
            }
            row.setOnLongClickListener {
                Log.d("savedtrip", "item long click")
                context.longTapTrip(trip!!)
                // Returning true consumes the long click, so a plain click is not also delivered
                // for the same touch.
                true
            }
        }
    }
}
