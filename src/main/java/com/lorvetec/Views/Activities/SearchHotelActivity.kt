/*
 * Lets the user pick a hotel or point of interest near a given city and hands the choice back to
 * the launching screen as a City. onCreate reads the city and the isHotel flag from the intent,
 * shows a progress dialog and binds the recycler view to resultList. onResume sets the title and
 * runs a category search around the city's coordinates. The search callback refills resultList and
 * refreshes the adapter. A tap on an item packs the place into a City under the StopCity key, sets
 * RESULT_OK and finishes.
 */
package com.lorvetec.Views.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.LanguageCode
import com.here.sdk.search.CategoryQuery
import com.here.sdk.search.PlaceCategory
import com.here.sdk.search.PlaceType
import com.here.sdk.search.SearchCallbackExtended
import com.here.sdk.search.SearchEngine
import com.here.sdk.search.SearchOptions
import com.lorvetec.Application
import com.lorvetec.Models.City
import com.lorvetec.R
import com.lorvetec.Utils.LocationProvider2
import com.lorvetec.Utils.Log
import com.lorvetec.Views.Adapters.SearchHotelsPOIViewRecyclerViewAdapter
import com.lorvetec.databinding.ActivitySearchHotelBinding
import javax.inject.Inject

/**
 * Implements the adapter's click listener so that taps on rows arrive in onItemClicked.
 */
class SearchHotelActivity : AppCompatActivity(), SearchHotelsPOIViewRecyclerViewAdapter.OnSearchHotelsPOIItemClickedInteractionListener {
    private lateinit var binding: com.lorvetec.databinding.ActivitySearchHotelBinding
    var city: City? = null
    private var listAdapter: SearchHotelsPOIViewRecyclerViewAdapter? = null

    @Inject
    lateinit var locationProvider: LocationProvider2

    private var progressDialog: ProgressDialog? = null
    val TAG = "SearchHotelActivity"

    private val CITY_POI_HOTEL = "CityPOIHotel"
    private val HOTEL = "isHotel"

    var isHotel: Boolean = true

    private var allResults: List<com.here.sdk.search.Place> = java.util.ArrayList()
    /**
     * This same list object is passed to the adapter in onCreate, and the callback only clears and
     * refills it in place before calling notifyDataSetChanged.
     */
    private var resultList: MutableList<com.here.sdk.search.Place> = java.util.ArrayList()

    val START_CITY = "StartCity"
    val DESTINATION_CITY = "StopCity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Application.netComponent.inject(this)
        binding = ActivitySearchHotelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The dialog is indeterminate and not cancelable, so it stays up until the search callback
        // dismisses it.
        progressDialog = ProgressDialog.show(this, "Searching...", "Looking for places.", true, false)
        // Both extras are required, because extras!! throws when the intent has none; getBoolean
        // returns false when the flag is missing, which selects points of interest.
        city = intent.extras!!.getParcelable<City>(CITY_POI_HOTEL)
        isHotel = intent.extras!!.getBoolean(HOTEL)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        listAdapter = SearchHotelsPOIViewRecyclerViewAdapter(resultList, this)
        binding.recyclerView.adapter = listAdapter
    }

    override fun onResume() {
        super.onResume()
        val placesIn = getString(if (isHotel) R.string.hotels_in else R.string.pois_in)
        // For a city named Austin with state TX, the title is the localized prefix followed by
        // "Austin, TX".
        val msg = "$placesIn ${city?.name}, ${city?.state}"
        Log.d(TAG, msg + " first $placesIn")
        getSupportActionBar()?.setTitle(msg)
        Toast.makeText(this, "City: " + city?.name + " state: " + city?.state, Toast.LENGTH_SHORT).show()
        search()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun search() {
        // Asks for at most 50 results in US English, with one category chosen by isHotel.
        val searchOptions: SearchOptions = SearchOptions()
        searchOptions.languageCode = LanguageCode.EN_US
        searchOptions.maxItems = 50
        val places: MutableList<PlaceCategory> = ArrayList()
        if (isHotel)
            places.add(PlaceCategory("500"))
        else places.add(PlaceCategory("700"))
        // Throws if no city was read from the intent.
        val geoCoordinates: GeoCoordinates = city!!.asGeoCoordinate()

        val area = CategoryQuery.Area(geoCoordinates)
        val query = CategoryQuery(places, area)
        SearchEngine().search(query, searchOptions, discoveryResultPageListener)
    }

    override fun onItemClicked(item: com.here.sdk.search.Place?) {
        if (item == null)
            return
        val returnIntent = Intent()
        val distance = "${item.distanceInMeters}m"
        var addressString = item.address.addressText
        // Trim everything up to the last line break marker
        if (addressString.contains("<br/>"))
            // The greedy pattern keeps only the text after the last marker, so "12 Main
            // St<br/>Suite 4<br/>Austin, TX" becomes "Austin, TX".
            addressString = addressString.replace(".*<br/>".toRegex(), "")
        // A missing title becomes an empty string and a missing distance becomes 0.0, while
        // latitude and longitude stay null when the place has no coordinates.
        returnIntent.putExtra(DESTINATION_CITY, City(item.title ?: "", addressString, item.distanceInMeters?.toDouble() ?: 0.0, item.geoCoordinates?.latitude, item.geoCoordinates?.longitude))
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private val discoveryResultPageListener = SearchCallbackExtended { searchError, resp, details ->
        if (searchError != null) {
            Toast.makeText(this@SearchHotelActivity, "Search error: " + searchError.name, Toast.LENGTH_SHORT).show()
            // The elvis return only takes effect when there is no dialog to dismiss.
            progressDialog?.dismiss() ?: return@SearchCallbackExtended
        } else if (resp == null || resp.isEmpty()) {
            Toast.makeText(this@SearchHotelActivity, "No results found.", Toast.LENGTH_SHORT).show()
            progressDialog?.dismiss()
        } else {
            allResults = resp
            resultList.clear()
            for (result in allResults) {
                // Places of UNKNOWN type are dropped, so the list can be shorter than the response
                // or even empty.
                if (result.placeType != PlaceType.UNKNOWN) {
                    resultList.add(result)
                }
            }
            progressDialog?.dismiss()
            listAdapter?.notifyDataSetChanged() ?: return@SearchCallbackExtended
        }
    }
}
