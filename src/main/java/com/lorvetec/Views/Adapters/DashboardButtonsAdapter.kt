/*
 * Supplies the icon-and-label buttons of a grid from a fixed table, which is chosen once by the
 * GRID mode passed to the constructor. getCount and getItem read that table. getView inflates the
 * dashboard_button layout only when no recycled view is offered, then fills its image and text
 * from the table entry at the given position. It also stores the resolved label as the view's tag
 * and sets the label colour on every call. The image, text and button fields are overwritten by
 * each getView call, so they only hold the views of the row drawn last.
 */
package com.lorvetec.Views.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.lorvetec.ButtonData
import com.lorvetec.R

class DashboardButtonsAdapter(private val context: Context, private val mod: GRID) : BaseAdapter() {
    var image: ImageView? = null
    var text: TextView? = null
    var button: View? = null

    enum class GRID {
        DASHBOARD, SEARCH_SETTINGS, NAVIGATE_SETTINGS, SOS
    }

    /**
     * The table is built once at construction, and its size is what getCount reports: DASHBOARD
     * yields nine buttons, SEARCH_SETTINGS six, NAVIGATE_SETTINGS three and SOS one.
     */
    private val buttonData = when(mod) {
        GRID.DASHBOARD -> arrayOf(
            ButtonData(R.drawable.dashboard_saved_trips, R.string.dashboard_btn_saved_trips),
            ButtonData(R.drawable.dashboard_poi, R.string.dashboard_btn_places_to_visit),
            ButtonData(R.drawable.dashboard_news, R.string.dashboard_btn_news),
            ButtonData(R.drawable.dashboard_calendar, R.string.dashboard_btn_events),
            ButtonData(R.drawable.dashboard_report, R.string.dashboard_btn_travel_report),
            ButtonData(R.drawable.dashboard_sos, R.string.dashboard_btn_sos),
            ButtonData(R.drawable.dashboard_about, R.string.dashboard_btn_settings),
            ButtonData(R.drawable.dashboard_book, R.string.dashboard_btn_book),
            ButtonData(R.drawable.menu_passport, R.string.dashboard_btn_passport))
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
            ButtonData(R.drawable.nav_menu, R.string.menu),
            ButtonData(R.drawable.nav_important, R.string.navigation_settings_important),
                ButtonData(R.drawable.nav_settings, R.string.navigation_settings_close))
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // A recycled view is reused as it stands; inflating with attachToRoot false takes the
        // parent's layout params but leaves adding the row to the list.
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.dashboard_button, parent, false)
        }

        button = convertView
        image = (button as View).findViewById(R.id.imageViewButtonImage)
        text = (button as View).findViewById(R.id.textViewButtonText)

        // The resolved label is also stored as the row's tag, where any code holding the view can
        // read it back.
        val buttonText = context.resources.getString(buttonData[position].name)
        (button as View).tag = buttonText

        text?.text = buttonText
        image?.setImageResource(buttonData[position].image)

        // The "Important" button is highlighted in red; a recycled view gets the layout's colour back
        if (buttonText.equals("Important")) {
            text?.setTextColor(context.resources.getColor(R.color.red))
        } else {
            text?.setTextColor(context.resources.getColor(R.color.dark_blue))
        }

        return button as View
    }

    override fun getItem(position: Int): Any {
        return buttonData[position]
    }

    override fun getItemId(position: Int): Long {
        // Every position reports id 0, so ids do not tell the buttons apart.
        return 0
    }

    override fun getCount(): Int {
        return buttonData.size
    }
}
