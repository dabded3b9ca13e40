/*
 * Shows points of interest for one route direction as swipeable tabs, one page per state. The
 * direction and the state come from the launching intent. The direction picks the order of the
 * states, and the same direction is passed to every page's fragment. After the pager and tab strip
 * are linked, the tab whose title matches the requested state is selected.
 */
package com.lorvetec.Views.Activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.Log
import com.lorvetec.Views.Adapters.PoiPerStatePagerAdapter
import com.lorvetec.databinding.ActivityPointsOfInterestPerStateBinding

class PointsOfInterestPerStateActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPointsOfInterestPerStateBinding
    var viewPager: ViewPager? = null
    var poiPerStatePagerAdapter: PoiPerStatePagerAdapter? = null
    var tabLayout: TabLayout? = null
    var noDataView: TextView? = null
    var activityName: TextView? = null
    var states: Array<String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("poi", "create")

        binding = ActivityPointsOfInterestPerStateBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initViews()
    }

    fun back(v: View) {
        onBackPressed()
    }

    private fun initViews() {
        Log.d("poi", "initViews start")
        supportActionBar?.hide()

        binding.textViewToolbarBack.text = getString(R.string.points_of_interest_activity_name)

        // Direction 0 is the westbound route, anything else eastbound
        val which = intent?.getIntExtra("direction", 0)
        // The state whose tab should open first; it may be null or not in the list, in which case
        // no tab is selected here.
        val state = intent?.getStringExtra("state")

        activityName = binding.textViewToolbarActivityName
        // A missing extra reads as 0, so the default is the westbound label and state order.
        activityName?.text = if(which == 0) "Westbound route" else "Eastbound route"

        tabLayout = binding.poiPerStateTabLayout
        viewPager = binding.poiPerStatePager

        poiPerStatePagerAdapter = PoiPerStatePagerAdapter(supportFragmentManager)

        // The eastbound list is the westbound list reversed, so tabs always run in travel order.
        states = if (which == 0) {
            arrayOf(
                "Illinois", "Missouri", "Kansas", "Oklahoma", "Texas", "New Mexico",
                "Arizona", "California"
            )
        } else {
            arrayOf(
                "California", "Arizona", "New Mexico", "Texas", "Oklahoma", "Kansas",
                "Missouri", "Illinois"
            )
        }

        // When this LocalData flag is on, one extra page is added after the last state in either
        // direction.
        if (LocalData.testBratislava) {
            states = if (which == 0) {
                arrayOf(
                    "Illinois", "Missouri", "Kansas", "Oklahoma", "Texas", "New Mexico",
                    "Arizona", "California", "Bratislava"
                )
            } else {
                arrayOf(
                    "California", "Arizona", "New Mexico", "Texas", "Oklahoma", "Kansas",
                    "Missouri", "Illinois", "Bratislava"
                )
            }
        }

        // Each page's title is the state name, and the state name is also the fragment's argument.
        for (state in states!!) {
            poiPerStatePagerAdapter?.addFragment(
                PoiPerStatePagerAdapter.PoiPerStateFragment.newInstance(
                    which!!,
                    state
                ), state
            )
        }
        tabLayout?.tabGravity = TabLayout.GRAVITY_CENTER
        viewPager?.adapter = poiPerStatePagerAdapter
        // This runs after the adapter is set, so the tab strip can take its tabs and titles from
        // it.
        tabLayout!!.setupWithViewPager(viewPager)

        // This searches by name for the requested tab. For example, eastbound with state "Texas"
        // matches index 3, and that tab is selected.
        for (j in states!!.indices) {
            if (states!![j] == state) {
                if (tabLayout != null)
                    tabLayout?.getTabAt(j)?.select()
            }
        }
        Log.d("poi", "initViews end")
    }
}
