/*
 * Feeds a RecyclerView with icon-and-label buttons, drawn from a fixed table selected by the GRID
 * mode given at construction. onCreateViewHolder inflates the dashboard_button layout into a bare
 * ViewHolder. onBindViewHolder looks up the image and text views, fills them from the table entry
 * at the position and tags the row with the resolved label. Clicks are forwarded through
 * onItemClickListener in the AdapterView style, so the listener has to be assigned before rows are
 * bound. GRID here is a separate type from the one nested in DashboardButtonsAdapter.
 */
package com.lorvetec.Views.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.onClick
import com.lorvetec.ButtonData
import com.lorvetec.R

class DashboardButtonsRecyclerAdapter(private val context: Context, private val mod: GRID) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var image: ImageView? = null
    var text: TextView? = null
    var button: View? = null
    /**
     * Uses the AdapterView listener type, but this adapter calls it with a null parent because
     * there is no AdapterView.
     */
    var onItemClickListener: AdapterView.OnItemClickListener? = null

    /**
     * Caches no views, so each bind runs findViewById again.
     */
    class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    }

    enum class GRID {
        DASHBOARD, SEARCH_SETTINGS, NAVIGATE_SETTINGS, SOS
    }

    /**
     * Built once per adapter: DASHBOARD has ten entries, SEARCH_SETTINGS six, NAVIGATE_SETTINGS
     * three and SOS one, and getItemCount returns that size.
     */
    private val buttonData = when (mod) {
        GRID.DASHBOARD -> arrayOf(
            ButtonData(R.drawable.menu_navigate, R.string.navigate),
            ButtonData(R.drawable.menu_pois, R.string.dashboard_btn_places_to_visit),
            ButtonData(R.drawable.menu_saved_trips, R.string.dashboard_btn_saved_trips),
            ButtonData(R.drawable.menu_book, R.string.dashboard_btn_book),
            ButtonData(R.drawable.menu_passport, R.string.dashboard_btn_passport),
            ButtonData(R.drawable.menu_events, R.string.dashboard_btn_events),
            ButtonData(R.drawable.menu_news, R.string.dashboard_btn_news),
            ButtonData(R.drawable.menu_download_maps, R.string.dashboard_btn_download_maps),
            ButtonData(R.drawable.menu_events_sos, R.string.dashboard_btn_sos),
            ButtonData(R.drawable.menu_eshop, R.string.dashboard_btn_eshop)
        )
        GRID.SOS -> arrayOf(
            ButtonData(R.drawable.sos_embasies, R.string.sos_embassies)
        )
        GRID.SEARCH_SETTINGS -> arrayOf(
            ButtonData(R.drawable.navigation_settings_saved_trips, R.string.navigation_settings_saved_trips),
            ButtonData(R.drawable.navigation_settings_download_maps, R.string.navigation_settings_download_maps),
            ButtonData(R.drawable.navigation_settings_close, R.string.navigation_settings_close),
            ButtonData(R.drawable.navigation_settings_important, R.string.navigation_settings_important),
            ButtonData(R.drawable.navigation_settings_feedback, R.string.navigation_settings_feedback),
            ButtonData(R.drawable.navigation_settings_about, R.string.navigation_settings_legal))
        GRID.NAVIGATE_SETTINGS -> arrayOf(
            ButtonData(R.drawable.navigation_settings_saved_trips, R.string.navigation_settings_saved_trips),
            ButtonData(R.drawable.navigation_settings_close, R.string.navigation_settings_close),
            ButtonData(R.drawable.navigation_settings_important, R.string.navigation_settings_important))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dashboard_button, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return buttonData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These shared fields end up holding the views of whichever row was bound last.
        image = holder.itemView.findViewById(R.id.imageViewButtonImage)
        text = holder.itemView.findViewById(R.id.textViewButtonText)

        val buttonText = context.resources.getString(buttonData[position].name)
        holder.itemView.tag = buttonText

        text?.text = buttonText
        image?.setImageResource(buttonData[position].image)

        // The handler is installed only if a listener is already set at bind time. The closure
        // keeps this bind's position, and the row is marked selected before the listener receives
        // that position as both index and id.
        if (onItemClickListener != null) {
            holder.itemView.onClick {
                it.isSelected = true
                onItemClickListener!!.onItemClick(null, holder.itemView, position, position.toLong())
            }
        }
    }
}
