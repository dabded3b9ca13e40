/*
 * Shows city search results as RecyclerView rows and routes each tap to a listener according to
 * the part of the row tapped. getItemViewType sorts each city into an ordinary row or, in a
 * three-entry list, a hotels or POIs row, and onBindViewHolder lays out the row for that kind.
 * Ordinary rows show name, state and an optional distance, and they react to taps on their left
 * and right halves. Hotel and POI rows show a localized prefix before the city name and react to
 * taps anywhere on the row, using the context captured when a holder is created.
 */
package com.lorvetec.Views.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.Utils

class SearchViewRecyclerViewAdapter(
        private val mValues: List<City>,
        private val mListener: OnSearchItemClickedInteractionListener?) : RecyclerView.Adapter<SearchViewRecyclerViewAdapter.ViewHolder>() {

    var ctx: Context? = null
    /**
     * Clearing this hides every distance; a distance of zero or less stays hidden either way.
     */
    var showDistances: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_item2, parent, false)
        ctx = view.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Hotel and POI rows hide the more-icon and the distance, then return early, which skips
        // the ordinary row setup below.
        when(getItemViewType(position)) {
            1 -> {
                holder.mItem = mValues[position]
                holder.imageViewSearchMore.visibility = View.GONE
                holder.textViewDistance.visibility = View.GONE
                holder.textViewLabel.text = "${ctx?.getString(R.string.hotels_in)} ${holder.mItem?.name}"
                holder.mView.setOnClickListener {
                    mListener?.onHotelsClicked(holder.mItem)
                }
                return
            }
            2 -> {
                holder.mItem = mValues[position]
                holder.imageViewSearchMore.visibility = View.GONE
                holder.textViewDistance.visibility = View.GONE
                holder.textViewLabel.text = "${ctx?.getString(R.string.pois_in)} ${holder.mItem?.name}"
                holder.mView.setOnClickListener {
                    mListener?.onPOIsClicked(holder.mItem)
                }
                return
            }
        }

        holder.mItem = mValues[position]
        holder.imageViewSearchMore.visibility = View.VISIBLE
        holder.textViewLabel.text = "${holder.mItem?.name}, ${holder.mItem?.state}"
        // The distance is taken as kilometres and converted to metres, so 2.5 becomes 2500; a
        // missing distance counts as 0 and therefore hides the label.
        val meters = (holder.mItem?.calculatedDistance ?: 0.0) * 1000
        holder.textViewDistance.text = Utils.formattedDistance(meters, LocalData.metricUnits)

        if (showDistances && meters > 0)
            holder.textViewDistance.visibility = View.VISIBLE
        else
            holder.textViewDistance.visibility = View.GONE


        holder.rightSide.setOnClickListener {
            mListener?.onRightSideClicked(holder.mItem)
        }

        holder.leftSide.setOnClickListener {
            mListener?.onLeftSideClicked(holder.mItem)
        }
    }

    override fun getItemCount(): Int = mValues.size

    // Hotel (1) and POI (2) rows are only shown when the list has exactly three entries
    override fun getItemViewType(position: Int): Int {

        // For example, cities typed 0, 1 and 2 in a three-entry list get view types 0, 1 and 2. In
        // a four-entry list the type-1 and type-2 cities fall through to 0 and are drawn as
        // ordinary rows, and any other type also gives 0.
        if (mValues[position].type == 0)
            return 0

        if (itemCount == 3 && mValues[position].type == 1)
            return 1

        if (itemCount == 3 && mValues[position].type == 2)
            return 2

        return 0
    }


    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val leftSide: RelativeLayout = mView.findViewById(R.id.leftSide)
        val rightSide: RelativeLayout = mView.findViewById(R.id.rightSide)
        val textViewLabel: TextView = mView.findViewById(R.id.textViewLabel)
        val textViewDistance: TextView = mView.findViewById(R.id.textViewDistance)
        val imageViewSearchMore: ImageView = mView.findViewById(R.id.imageViewSearchMore)
        var mItem: City? = null

        override fun toString(): String {
            return super.toString() + " '" + textViewLabel.text + "'"
        }
    }

    interface OnSearchItemClickedInteractionListener {
        fun onLeftSideClicked(item: City?)
        fun onRightSideClicked(item: City?)
        fun onHotelsClicked(item: City?)
        fun onPOIsClicked(item: City?)
    }
}
