package com.lorvetec.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvetec.Models.Event
import com.lorvetec.Models.LocalData
import com.lorvetec.Utils.Analytics
import com.lorvetec.Views.Adapters.EventsPagerAdapter
import com.lorvetec.databinding.ActivityEventsBinding

class EventsActivity : FragmentActivity() {

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var eventsPagerAdapter: EventsPagerAdapter? = null
    var noDataView: TextView? = null

    private lateinit var binding: ActivityEventsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    fun back(v: View) {
        onBackPressed()
    }

    private fun initViews() {

        actionBar?.hide()

        tabLayout = binding.eventsTabLayout
        viewPager = binding.eventsPager
        eventsPagerAdapter = EventsPagerAdapter(supportFragmentManager)

        // for each event create map <year, list of events for that year>
        // if not, such key in map, create it, and one element list for that event
        // if already existing, add the event to the list
        val events = LocalData.events
        val map = HashMap<String, ArrayList<Event>>()
        // A null event list leaves the map empty, so no year pages or tabs are created.
        events?.let {
            for (event in it){
                // The key is the text before the first "-", passed through toInt, so "2019-05-01"
                // gives "2019". A null date_start or a non-numeric prefix throws and stops
                // initialisation.
                val year = event.date_start!!
                    .split("-")[0].toInt().toString()
                if (map.containsKey(year)) {
                    map[year]?.add(event)
                } else {
                    map[year] = arrayListOf<Event>(event)
                }

            }
        }

        // for each key in sorted keys list of map create fragment
        // with list of events for that year
        var yearsSorted = map.keys.toMutableList()
        // Years are sorted as strings. This matches numeric order only while every year has the
        // same number of digits, and the tabs follow this order.
        yearsSorted.sort()
        for (year in yearsSorted) {
            eventsPagerAdapter?.addFragment(
                EventsPagerAdapter.YearlyListEventsFragment(map[year]), year
            )
        }
        tabLayout?.tabGravity = TabLayout.GRAVITY_CENTER
        viewPager?.adapter = eventsPagerAdapter
        // The tabs are built from the pager's adapter, one tab per year fragment added above.
        tabLayout!!.setupWithViewPager(viewPager)

        binding.submitEventButton.setOnClickListener {
            Analytics.Events.submitEvent();
            startActivity(Intent(this, SubmitEventActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
