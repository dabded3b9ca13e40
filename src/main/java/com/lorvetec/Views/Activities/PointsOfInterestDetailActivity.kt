/*
 * Shows the details of one point of interest in a pager, opened at the entry the caller picked.
 * onCreate injects dependencies, inflates the layout and then calls initViews. initViews reads the
 * chosen item, its index and the list from the intent extras. It removes duplicates from the list
 * and sets the toolbar text from the item's state code. It then gives the list to a
 * PoiDetailAdapter and turns the caller's index into a position in the de-duplicated list.
 */
package com.lorvetec.Views.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.here.sdk.mapview.MapView
import com.lorvetec.Application
import com.lorvetec.Models.PointOfInterest
import com.lorvetec.R
import com.lorvetec.Utils.LocationProvider2
import com.lorvetec.Utils.Log
import com.lorvetec.Views.Adapters.PoiDetailAdapter
import com.lorvetec.databinding.ActivityPointsOfInterestDetailBinding
import com.squareup.picasso.Picasso
import javax.inject.Inject

class PointsOfInterestDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPointsOfInterestDetailBinding
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    val TAG = "PointsOfInterestDetailActivity"
    private val CHOOSEN_ROUTE = "ChoosenRoute"
    private val DESTINATION_CITY = "StopCity"
    var title: String? = null
    var state: String? = null
    private var direction: Int? = null
    val START_CITY = "StartCity"
    val DIRECTION = "Direction"
    private var skipPrevious: Int? = null
    private var skipNext: Int? = null
    val START_FROM_BEGINING = "StartFromBegining"

    private var myIntent: Intent? = null
    private var poiIndex: Int? = null
    var poDetailPagerAdapter: PoiDetailAdapter? = null

    lateinit var map: MapView
    private var poiStateList: ArrayList<PointOfInterest>? = null
    private var origPoiStateList: ArrayList<PointOfInterest>? = null
    @Inject
    lateinit var locationProvider: LocationProvider2
    @Inject
    lateinit var picasso: Picasso
    var poi: PointOfInterest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("poi", "open detail")

        // Injection comes first so the lateinit locationProvider and picasso are set before
        // anything reads them; reading them earlier throws.
        Application.netComponent.inject(this)
        binding = ActivityPointsOfInterestDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        initViews()
    }

    var pois = ArrayList<String>()

    private fun initViews() {
        // A missing poiIndex extra falls back to 0, the first entry of the list passed in.
        poiIndex = intent?.getIntExtra("poiIndex", 0)
        // The cast is to a non-null type, so it throws if the "poi" extra is missing.
        poi = intent?.getSerializableExtra("poi") as PointOfInterest
        // As with "poi", a missing "poiStateList" extra makes this cast throw.
        poiStateList =  intent?.getSerializableExtra("poiStateList") as ArrayList<PointOfInterest>
        direction = intent?.getIntExtra("direction", 0)
        state = intent?.getStringExtra("state")

        // The unfiltered list is kept so the passed index can be mapped onto the de-duplicated one
        origPoiStateList = ArrayList<PointOfInterest>(poiStateList)

            // distinct compares entries with equals, keeps the first copy of each and preserves
            // order; an empty list skips the copy.
            if (poiStateList!!.isNotEmpty()) {
                poiStateList = ArrayList<PointOfInterest>(poiStateList!!.distinct())
            }


        viewPager = binding.poDetailPager
        poDetailPagerAdapter = PoiDetailAdapter(supportFragmentManager)

        title = poi?.name

        // A state code not listed here leaves the toolbar text as the layout defines it.
        when(poi!!.state) {
            "TX" -> binding.textViewToolbarBack.text = getString(R.string.texas)
            "OK" -> binding.textViewToolbarBack.text = getString(R.string.oklahoma)
            "NM" -> binding.textViewToolbarBack.text = getString(R.string.new_mexico)
            "MO" -> binding.textViewToolbarBack.text = getString(R.string.missouri)
            "KS" -> binding.textViewToolbarBack.text = getString(R.string.kansas)
            "IL" -> binding.textViewToolbarBack.text = getString(R.string.illinois)
            "CA" -> binding.textViewToolbarBack.text = getString(R.string.california)
            "AZ" -> binding.textViewToolbarBack.text = getString(R.string.arizona)

        }

        // The pager shows the de-duplicated list, so its positions can differ from the indices the
        // caller used.
        poDetailPagerAdapter!!.setPoiStateList(poiStateList)
        viewPager?.adapter = poDetailPagerAdapter
        // This throws if poiIndex is outside the original list.
        val interest = origPoiStateList!![poiIndex!!]
        Log.d("poi", "opened detail " + poiIndex!!)
        // Example: original [A, B, A, C] with poiIndex 3 gives C; the de-duplicated list is [A, B,
        // C], so the pager opens at 2. A duplicate maps to the position of its first kept copy.
        viewPager?.currentItem = poiStateList!!.indexOf(interest)
        Log.d("poi", "opened detail " + poiIndex!!)
    }


    /**
     * The View argument is not read; the method only triggers the normal back navigation.
     */
    fun back(v: View) {
        onBackPressed()
    }
}
