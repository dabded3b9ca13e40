/*
 * Lists search-result places as rows that show each place's title, and reports a tapped row's
 * place to an optional listener. Each bind stores the Place in the holder and installs a click
 * handler that reads it back when the row is tapped.
 */
package com.lorvetec.Views.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.here.sdk.search.Place
import com.lorvetec.R

class SearchHotelsPOIViewRecyclerViewAdapter(private val mValues: List<Place>, private val mListener: OnSearchHotelsPOIItemClickedInteractionListener?) : RecyclerView.Adapter<SearchHotelsPOIViewRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.hotels_poi_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mItem = mValues[position]
        holder.textView.text = holder.mItem?.title

        holder.view.setOnClickListener {
            // With no listener the tap is ignored; the item is read from the holder at tap time,
            // so it is the place bound most recently.
            mListener?.onItemClicked(holder.mItem)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * The row layout's root must be a RelativeLayout, otherwise this cast throws when the
         * holder is created.
         */
        val view: RelativeLayout = mView as RelativeLayout
        val textView: TextView = mView.findViewById(R.id.textView)
        var mItem: Place? = null

        override fun toString(): String {
            return super.toString() + " '" + textView.text + "'"
        }
    }

    interface OnSearchHotelsPOIItemClickedInteractionListener {
        fun onItemClicked(item: Place?)
    }
}
