/*
 * Builds a two-tab screen that pages between direction fragments. initViews creates one
 * PoiDirectionFragment for index 0 (Westbound) and one for index 1 (Eastbound), adds them to a
 * PoiPagerAdapter in that order, attaches the adapter to the pager, and then links the tab layout
 * to the pager.
 */
package com.lorvetec.Views.Activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Adapters.PoiPagerAdapter
import com.lorvetec.Views.Adapters.PoiPagerAdapter.PoiDirectionFragment
import com.lorvetec.databinding.ActivityPointsOfInterestBinding

class PointsOfInterestActivity : AppCompatActivity() {
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var poiPagerAdapter: PoiPagerAdapter? = null
    var noDataView: TextView? = null
    private lateinit var binding: ActivityPointsOfInterestBinding

    /**
     * The binding must be inflated and set as content before initViews, because initViews reads
     * the tab layout and pager from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPointsOfInterestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        Utils.getDateFormateLATimezone()
    }

    /**
     * The View argument is not read; the method only runs the normal back navigation.
     */
    fun back(v: View) {
        onBackPressed()
    }

    private fun initViews() {
        supportActionBar?.hide()
        tabLayout = binding.poiTabLayout
        viewPager = binding.poiPager
        poiPagerAdapter = PoiPagerAdapter(supportFragmentManager)
        val poiDirectionFragmentWest: Fragment = PoiDirectionFragment.newInstance(0)
        val poiDirectionFragmentEast: Fragment = PoiDirectionFragment.newInstance(1)
        poiPagerAdapter?.addFragment(poiDirectionFragmentWest, "Westbound")
        poiPagerAdapter?.addFragment(poiDirectionFragmentEast, "Eastbound")
        viewPager?.adapter = poiPagerAdapter
        // This runs after the adapter is attached, so the tabs are built from the two pages
        // already added.
        tabLayout!!.setupWithViewPager(viewPager)

    }
}
