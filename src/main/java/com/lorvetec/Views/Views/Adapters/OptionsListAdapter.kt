/*
 * Binds a list of route options to list-view rows, showing each route's length, whether it is
 * recommended, its travel time with traffic and the clock time it would arrive. getView reuses a
 * recycled row when one is passed and inflates one only otherwise, then fills it from the routes
 * entry at that position; getCount makes the list size the row count.
 */
package com.lorvetec.Views.Views.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.github.debop.kodatimes.KodaTimex
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.RouteExtended
import com.lorvetec.Models.RouteType
import com.lorvetec.R
import com.lorvetec.Utils.Utils

class OptionsListAdapter(private val context: Context, private var routes: List<RouteExtended>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_option_item, parent, false)
        }
        val textView_route = view!!.findViewById<TextView>(R.id.textViewRoute)
        val textView_aorb = view.findViewById<TextView>(R.id.textViewDistance)
        val textView_time = view.findViewById<TextView>(R.id.textViewDuration)
        val textView_eta = view.findViewById<TextView>(R.id.textViewArrivalTime)
        val imageView_route = view.findViewById<ImageView>(R.id.imageViewRoute)

        // The unit system is read from LocalData.metricUnits each time a row is bound.
        textView_route.text = "ROUTE " + Utils.formattedDistance(routes[position].route.length.toDouble(), LocalData.metricUnits)
        // A null type counts the same as typeA false, so it gets the alternative label here and
        // the b icon below.
        textView_aorb.text = if (routes[position].type?.typeA == true) "RECOMMENDED" else "ALTERNATIVE/OLD PARTS"
        // With no travel-time result, time is 0, so the duration shows zero and the arrival time
        // equals the current time.
        val time = routes[position].route.getTtaIncludingTraffic(268435455)?.duration ?: 0
        textView_time.text = Utils.formatTimeHoursAndMinutes(time)
        // Arrival is now plus the duration in seconds, e.g. 14:50 plus 1800 s shows 15:20.
        textView_eta.text = KodaTimex.now().plusSeconds(time).toString("HH:mm")
        imageView_route.setImageResource(if (routes[position].type?.typeA == true) R.drawable.poi_detail_route_a else R.drawable.poi_detail_route_b)
        return view
    }
    override fun getItem(position: Int): Any {
        return Unit
    }
    override fun getItemId(position: Int): Long {
        return 0
    }
    override fun getCount(): Int {
        return routes.size
    }
}
