/*
 * Drives a route-trip search screen. It shows a list of cities ordered along the route in the
 * chosen direction, a HERE map with POI markers, the route line and the user's position, and it
 * hands a chosen start and destination to PickRouteActivity. Position updates from
 * LocationProvider2 reach handleNewLocation, which calls getAddress; its reverse geocode sets
 * currentCity, and makeSortedCities plus filterSortedCitiesByCurrentCity rebuild the list from
 * there. Typed text goes through getSuggestions, which falls back to a HERE text search when no
 * city name matches. The shared state is sortedCities (direction-ordered copies), filteredCities
 * (the list the adapter shows), and startCity, destinationCity and directionWest, which
 * showChooseRouteScreen reads; the map itself is set up only after onResume posts initMap.
 */
package com.lorvetec.Views.Views.Activities

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.animation.Easing
import com.here.sdk.animation.EasingFunction
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.Color
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.Location
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.core.engine.SDKBuildInformation
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.gestures.GestureState
import com.here.sdk.location.LocationAccuracy
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapCameraAnimationFactory
import com.here.sdk.mapview.MapCameraUpdateFactory
import com.here.sdk.mapview.MapImage
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapMeasureRange
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.RenderSize
import com.here.sdk.routing.PassThroughWaypoint
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.here.sdk.search.Place
import com.here.sdk.search.PlaceType
import com.here.sdk.search.ResponseDetails
import com.here.sdk.search.SearchCallback
import com.here.sdk.search.SearchCallbackExtended
import com.here.sdk.search.SearchEngine
import com.here.sdk.search.SearchError
import com.here.sdk.search.SearchOptions
import com.here.sdk.search.TextQuery
import com.here.time.Duration
import com.lorvetec.Application
import com.lorvetec.Models.City
import com.lorvetec.Models.LatLng
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.PointOfInterest
import com.lorvetec.Models.RouterError
import com.lorvetec.Models.Waypoint
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Utils.Distance
import com.lorvetec.Utils.HerePrivacyHelper
import com.lorvetec.Utils.LocationProvider2
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.Router
import com.lorvetec.Utils.Utils
import com.lorvetec.Utils.asGeoCoordinates
import com.lorvetec.Views.Activities.ImportantActivity
import com.lorvetec.Views.Activities.SearchHotelActivity
import com.lorvetec.Views.Activities.SettingsActivity
import com.lorvetec.Views.Adapters.PoiDetailAdapter
import com.lorvetec.Views.Adapters.SearchViewRecyclerViewAdapter
import com.lorvetec.databinding.ActivitySearchBinding

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import kotlin.math.roundToInt

/**
 * Receives position updates and provider messages as a LocationProvider2.LocationCallback. It also
 * receives list item clicks (left side, right side, hotels, POIs) as the adapter's click listener.
 */
class SearchActivity : AppCompatActivity(), LocationProvider2.LocationCallback,
    SearchViewRecyclerViewAdapter.OnSearchItemClickedInteractionListener {

    /**
     * Bundle key for the toolbar state; only a true value is ever written, in onSaveInstanceState.
     */
    private val IS_TOOLBAR_EXPANDED = "isToolbarExpanded"
    private lateinit var binding: ActivitySearchBinding

    val TAG: String = "SearchActivity"
    /**
     * Extra keys sent to PickRouteActivity with the start city, destination city, direction code
     * and start-from-beginning flag. DESTINATION_CITY is also the key read from
     * SearchHotelActivity results in onActivityResult.
     */
    val START_CITY: String = "StartCity"
    val DESTINATION_CITY: String = "StopCity"
    val DIRECTION = "Direction"
    val START_FROM_BEGINING = "StartFromBegining"
    val CITY_POI_HOTEL = "CityPOIHotel"
    private val HOTEL = "isHotel"
    /**
     * Request codes that onActivityResult uses to tell a hotel pick from a POI pick; both launch
     * the same SearchHotelActivity, with a different HOTEL flag.
     */
    private val INTENT_SEARCH_HOTELS = 541
    private val INTENT_SEARCH_POIS = 542
    private var isToolbarExpanded = false // search toolbar is expanded or not
    /**
     * Read once when the activity is constructed; makeSortedCities only copies from it, so it
     * keeps the order in which LocalData holds the cities.
     */
    private val originalCities: List<City>? = LocalData.cities
    /**
     * Direction-ordered copies of originalCities; filterByCurrentCity writes state, distance and
     * calculatedDistance into these entries.
     */
    private var sortedCities: MutableList<City>? = mutableListOf()
    /**
     * The list handed to the adapter in onCreate. It is only cleared and refilled in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private val filteredCities: MutableList<City> = mutableListOf()
    private var startCity: City? = null
    private var destinationCity: City? = null
    private var adapter: SearchViewRecyclerViewAdapter? = null
    /**
     * Blocking dialog shown while initialize creates the HERE engine; it is dismissed on success,
     * on failure, and before a new one is created.
     */
    private var progressDialogMapEngineNotInitialized: ProgressDialog? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Direction code sent to PickRouteActivity. It is 1 when the eastbound button is off, 0 when
     * it is on, and 2 after navigateToPOI, which also skips the start-from-beginning question.
     */
    private var directionWest: Int = 1
    private var currentStateName: String? = null
    private var currentStateCode: String? = null
    private var currentCityName: String? = null
    /**
     * Distance in meters below which showChooseRouteScreen asks whether to start from the first
     * waypoint of the route.
     */
    private val MAX_DISTANCE_FROM_BEGINNING_TO_ASK = 31000.0
    private var currentCity: City? = null
    /**
     * Marker-to-POI lookup that the map tap listener uses to open the detail view for the picked
     * marker.
     */
    private var mapMarkersPOI: HashMap<MapMarker, PointOfInterest> = HashMap()
    /**
     * Cache of map images by drawable resource id, filled by mapImage so each drawable is loaded
     * once.
     */
    private val mapImagesByResource: MutableMap<Int, MapImage> = mutableMapOf()
    private var mapMarkersCities: HashMap<MapMarker, City> = HashMap()
    private var pois: MutableList<PointOfInterest>? = null
    /**
     * True while the POI detail panel is shown; onBackPressed then closes the panel instead of
     * navigating, and onPause removes it.
     */
    private var isPoiDetailFragment = false
    var detailFragment: PoiDetailAdapter.PoiDetailFragment? = null
    lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * True while a reverse-geocode request from getAddress is in flight; initialize and initMap
     * check it so they do not start a second one.
     */
    private var runningAddressRequest = false
    /**
     * Index of the last city named in the closest-city toast, so filterByCurrentCity shows that
     * toast again only when the index changes.
     */
    var closestCityPosition: Int? = null
    private var mDetector: GestureDetectorCompat? = null
    lateinit var map: MapView
    private var mapScheme: MapScheme = MapScheme.LITE_DAY
    /**
     * Null until a scene load succeeds in initMap; onResume compares it with the wanted scheme to
     * decide whether to load again.
     */
    private var loadedMapScheme: MapScheme? = null
    private var mapRoutes : ArrayList<MapPolyline> = ArrayList()
    private lateinit var locationIndicator: LocationIndicator
    @Inject
    lateinit var locationProvider: LocationProvider2

    /**
     * Keeps the settings button and the two arrow icons in step with the bottom sheet. A
     * slideOffset of 0 (collapsed) gives the button and open arrow alpha 1 and the close arrow 0,
     * and an offset of 0.25 gives 0.75 and 0.25.
     */
    val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            binding.buttonSettings.alpha = 1 - slideOffset
            binding.imageViewSettingsArrow.alpha = 1 - slideOffset
            binding.imageViewSettingsArrowClose.alpha = slideOffset
        }
    }
    var mapMarker: MapMarker? = null
    /**
     * True while the camera follows the user's position; a pan on the map clears it and
     * snapMapClick toggles it.
     */
    var mapSnapped = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pois always ends up a non-null list, holding LocalData's points when present, so
        // addMarkers can iterate it.
        val storedPois: List<PointOfInterest>? = LocalData.pointsOfInterest
        if (storedPois != null) {
            pois = ArrayList()
            pois!!.addAll(storedPois)
        } else pois = ArrayList()

        // The HERE engine is created here if needed, before injection and before the layout with
        // the MapView is inflated; initialize tries again in onResume when it is still missing.
        if (SDKNativeEngine.getSharedInstance() == null) Utils.initializeHERESDK(this.applicationContext)
        Application.netComponent.inject(this)

        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The bottom sheet is the RelativeLayout that holds the settings button.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.buttonSettings.parent as RelativeLayout)
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A null bundle (first start) gives true. A restored bundle without the key gives false,
        // because the key is only written when the toolbar was expanded.
        isToolbarExpanded = savedInstanceState?.getBoolean(IS_TOOLBAR_EXPANDED) ?: true
        if (isToolbarExpanded) {
            toolbarExpand()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        // The adapter gets the same filteredCities list object that the rest of the activity
        // mutates.
        adapter = SearchViewRecyclerViewAdapter(filteredCities, this)
        binding.recyclerView.adapter = adapter
        //side buttons
        binding.eastboundButton.isChecked = LocalData.lastDirectionEast
        // The hasFocus check means a programmatic setText on an unfocused field leaves the list
        // alone, so only typing refilters. Emptying the field rebuilds the list from the current
        // city and forgets the chosen start.
        binding.editTextStart.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                if (!binding.editTextStart.hasFocus()) return
                if (s.isNotEmpty()) getSuggestions(s.toString(), sortedCities)
                else {
                    filterSortedCitiesByCurrentCity(currentCity)
                    startCity = null
                }
            }
        })
        // Same rule as the start field; emptying this field clears destinationCity.
        binding.editTextDestination.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                if (!binding.editTextDestination.hasFocus()) return
                if (s.isNotEmpty()) getSuggestions(s.toString(), sortedCities)
                else {
                    filterSortedCitiesByCurrentCity(currentCity)
                    destinationCity = null
                }
            }
        })

        // Focusing the start field swaps the map page for the results page and lists either prefix
        // matches of its text or the cities from the current position onward. The adapter hides
        // distances while the field has focus and shows them again when it loses focus.
        binding.editTextStart.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    binding.pageResults.visibility = View.VISIBLE
                    binding.pageMap.visibility = View.GONE
                    if (binding.editTextStart.text?.isNotEmpty() == true){
                        getSuggestions(binding.editTextStart.text.toString(), sortedCities)

                    } else {
                        filterSortedCitiesByCurrentCity(currentCity)
                    }
                    binding.placeholderStart.visibility = View.GONE
                    adapter?.showDistances = false
                } else {
                    if (binding.editTextStart.text?.isEmpty() == true){
                        binding.placeholderStart.visibility = View.VISIBLE
                    }
                    adapter?.showDistances = true
                }
            }
        })

        // Focusing the destination field lists cities from the chosen start, or from the current
        // city when no start is set, and logs the field text present at that moment.
        binding.editTextDestination.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    binding.pageResults.visibility = View.VISIBLE
                    binding.pageMap.visibility = View.GONE
                    if (binding.editTextDestination.text?.isNotEmpty() == true){
                        getSuggestions(binding.editTextDestination.text.toString(), sortedCities)
                    } else {
                        filterSortedCitiesByCurrentCity(startCity ?: currentCity)
                    }
                    Analytics.Search.destination(binding.editTextDestination.text.toString())
                }
            }
        })

        // Switching direction rebuilds sortedCities in the new order before filtering, because
        // filtering reads sortedCities. The choice is persisted in LocalData and the fields are
        // reset.
        binding.eastboundButton.setOnCheckedChangeListener { _, isChecked ->
            makeSortedCities(isChecked)
            filterSortedCitiesByCurrentCity(startCity ?: currentCity)
            LocalData.lastDirectionEast = binding.eastboundButton.isChecked
            binding.recyclerView.scrollToPosition(0)
            clearAllFields()
        }

        // Both toolbar layouts pass raw touches to the detector and consume them, so flings and
        // taps there go only to MyGestureListener.
        mDetector = GestureDetectorCompat(this, MyGestureListener())
        binding.relativeLayoutExpanded.setOnTouchListener { _: View, event: MotionEvent -> mDetector!!.onTouchEvent(event)
            true }
        binding.relativeLayoutCollapsed.setOnTouchListener { _: View, event: MotionEvent -> mDetector!!.onTouchEvent(event)
            true }

        // The MapView is given the activity lifecycle calls; onResume, onPause,
        // onSaveInstanceState and onDestroy forward them too.
        map = findViewById(R.id.mapView)
        map.onCreate(savedInstanceState)
        map.setOnReadyListener { Log.d(TAG, "[INFO] MapView is ready") }
        locationIndicator = LocationIndicator()
        binding.gpsInfoTextView.visibility = View.GONE
    }

    /**
     * Every resume runs initialize again, so the engine check, the suggestions and the address
     * lookup repeat each time the screen returns.
     */
    override fun onResume() {
        map.onResume()
        super.onResume()
        if (!this.isFinishing) progressDialog?.dismiss()
        Log.i(TAG, "onResume")
        initialize()
        // The first resume loads the scene 50 ms later. After a scene has loaded, a night-mode
        // setting that no longer matches the loaded scheme loads it again, and the last known
        // location is applied at once in either case.
        if (loadedMapScheme == null) Handler().postDelayed(this::initMap, 50)
        else {
            // Night mode picks NORMAL_NIGHT, otherwise NORMAL_DAY; initMap sets the same value
            // before any scene loads, so the initial LITE_DAY is never loaded.
            mapScheme = if (LocalData.nightMode) MapScheme.NORMAL_NIGHT else MapScheme.NORMAL_DAY
            if (loadedMapScheme != mapScheme) Handler().postDelayed(this::initMap, 50)
            locationProvider.lastKnownLocation?.let { handleNewLocation(it) }
        }
        // A non-empty destination means a route choice was made before leaving; the list and
        // fields are reset in the current direction.
        if (binding.editTextDestination.text?.isEmpty() == false){
            makeSortedCities(binding.eastboundButton.isChecked)
            filterSortedCitiesByCurrentCity(startCity ?: currentCity)
            binding.recyclerView.scrollToPosition(0)
            clearAllFields()
        }
        // Positioning stays on while this screen is visible; onPause and onDestroy allow it to
        // stop again.
        locationProvider.disableStopPositioning()
        locationNotDetectedMessage()
    }

    override fun onPause() {
        map.onPause()
        locationProvider.onPause()
        // The POI detail fragment is removed on pause so it does not reappear on return, and its
        // flags are reset with it.
        if (isPoiDetailFragment && detailFragment != null) {
            supportFragmentManager.beginTransaction().remove(detailFragment!!).commit()
            isPoiDetailFragment = false
            detailFragment = null
        }
        locationProvider.enableStopPositioning()
        super.onPause()
    }

    override fun onDestroy() {
        locationProvider.enableStopPositioning()
        locationProvider.onDestroy()
        map.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the expanded state is stored; onCreate explains how a missing key is read.
        if (isToolbarExpanded) {
            outState.putBoolean(IS_TOOLBAR_EXPANDED, true)
        }
        map.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Back closes things in this order: the POI detail panel (after its slide-down ends), then the
     * expanded city entry built by onRightSideClicked, then the results page. Only when the map
     * page is already visible does it leave the activity.
     */
    override fun onBackPressed() {
        if (isPoiDetailFragment){
            // The panel is hidden and its fragment removed only in onAnimationEnd, so
            // isPoiDetailFragment stays true during the slide.
            val slideDown = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
            binding.poiDetailFragment.startAnimation(slideDown)
            slideDown.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    binding.poiDetailFragment.visibility = View.GONE
                    isPoiDetailFragment = false
                    if (detailFragment != null){
                        supportFragmentManager.beginTransaction().remove(detailFragment!!).commit()
                        detailFragment = null
                    }
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        } else {
            // Three entries whose middle one has type 1 is the shape onRightSideClicked builds, so
            // this condition tells the expanded item view apart from a normal list.
            if (filteredCities.size == 3 && filteredCities[1].type == 1){
                binding.editTextStart.text.clear()
                binding.editTextDestination.text.clear()
                getSuggestions("", sortedCities)
                hideSoftKeyboard()
            } else {
                if (binding.pageMap.visibility != View.VISIBLE){
                    showMap(binding.pageMap)
                } else super.onBackPressed()
            }
        }
    }

    /**
     * Takes one of two paths. With no HERE engine it shows a blocking progress dialog, creates the
     * engine in place, and then starts location, suggestions and the address lookup; any exception
     * is recorded to Crashlytics and ends the activity. With an engine already present it checks
     * the privacy notice, starts location and refreshes the list.
     */
    private fun initialize() {
        Log.i(TAG, "initialize()")

        if (SDKNativeEngine.getSharedInstance() == null) {
            if (!this.isFinishing){
                // A dialog still showing from an earlier resume is dismissed before a new one is
                // created.
                if (progressDialogMapEngineNotInitialized != null && progressDialogMapEngineNotInitialized!!.isShowing) progressDialogMapEngineNotInitialized?.dismiss()
                progressDialogMapEngineNotInitialized = ProgressDialog.show(this, "Please wait..", "MapEngine is being initialized.")
                progressDialogMapEngineNotInitialized?.setCancelable(false)
                progressDialogMapEngineNotInitialized?.isIndeterminate = true
                progressDialogMapEngineNotInitialized?.setOnCancelListener {  }
                progressDialogMapEngineNotInitialized?.show()
            }
            try {
                Utils.initializeHERESDK(this.applicationContext)
                if (!this.isFinishing) progressDialogMapEngineNotInitialized?.dismiss()
                Log.i(TAG, "onEngineInitializationCompleted")
                locationProvider.engineInitialized(this)
                getSuggestions("", sortedCities)
                // The address lookup waits 500 ms after the engine starts.
                Handler().postDelayed({ getAddress() }, 500)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().setCustomKey("Description", "MapEngine init error: $e")
                FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)
                FirebaseCrashlytics.getInstance().recordException(Exception("SearchActivity MapEngine init Error"))
                if (!this.isFinishing) progressDialogMapEngineNotInitialized?.dismiss()
                finish()
            }
        }
        else {
            checkHEREPrivacy()

            Log.i(TAG, "initialize() already MapEngine.isInitialized()")
            locationProvider.engineInitialized(this)
            locationProvider.disableStopPositioning()
            getSuggestions("", sortedCities)
            // The runnable tests runningAddressRequest again when it runs, because a location
            // update may have started a lookup during the 500 ms wait.
            if (currentCity == null && !runningAddressRequest) Handler().postDelayed({ if (!runningAddressRequest) getAddress() }, 500)
        }
    }

    /**
     * With an engine, the privacy helper shows its notice when needed and passes the answer to the
     * location provider; a refusal only adds a toast. Without an engine it shows an error dialog
     * whose OK button calls initialize again.
     */
    fun checkHEREPrivacy() {
        if (SDKNativeEngine.getSharedInstance() != null) {
            HerePrivacyHelper.showPrivacyNoticeIfNeeded(this) { agreed ->
                locationProvider.confirmPrivacyWithHERE(agreed)
                if (!agreed) {
                    Toast.makeText(this, "Location services are required for navigation", Toast.LENGTH_LONG).show()
                }
            }
            return
        }
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage("Cannot use this part of app because Maps are not initialized.")
            .setPositiveButton("OK") { _, _ ->
                initialize()
            }
            .show()
    }

    /**
     * Keeps the cities whose "name, state" text starts with query, ignoring case: "spr" keeps
     * "Springfield, IL", and an empty query keeps every city. When nothing matches, searchHere
     * starts a HERE text search that later replaces the list with POIs. Without the engine it does
     * nothing at all.
     */
    private fun getSuggestions(query: String, cities: List<City>?) {
        if (SDKNativeEngine.getSharedInstance() == null) {
            return
        } else {
            Log.d(TAG, "getSuggestion: $query")
            filteredCities.clear()
            if (!cities.isNullOrEmpty()) {
                for (city in cities){
                    if ("${city.name}, ${city.state}".startsWith(query, true)) {
                        filteredCities.add(city)
                    }
                }
            }
            if (filteredCities.isEmpty()) {
                searchHere(query)
            }
            adapter?.notifyDataSetChanged()
            // The background image shows when the list is empty at this moment; the asynchronous
            // results in searchHere do not change its visibility.
            if (filteredCities.isEmpty()) binding.imageViewBackground.visibility = View.VISIBLE
            else binding.imageViewBackground.visibility = View.GONE
        }
    }

    /**
     * Layout click handler that toggles the settings sheet; a collapsed sheet expands, and any
     * other state collapses.
     */
    fun settings(view: View?) {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        else bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun toolbarExpand(view: View) = toolbarExpand()

    /**
     * Returns at once when already expanded, so the layout and fields are reset only on a real
     * change.
     */
    fun toolbarExpand() {
        if (isToolbarExpanded) return
        binding.relativeLayoutCollapsed.visibility = View.GONE
        appBarLayoutHeight(resources.getDimension(R.dimen.expanded_toolbar_height))
        isToolbarExpanded = true
        clearAllFields()
    }

    /**
     * The collapsed height is the theme's actionBarSize, or 0 when the attribute is missing;
     * collapsing also returns to the map page.
     */
    fun toolbarCollapse(view: View) {
        binding.relativeLayoutCollapsed.visibility = View.VISIBLE
        val array = theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        appBarLayoutHeight(array.getDimension(0, 0f))
        isToolbarExpanded = false
        clearAllFields()
         showMap(view)
    }

    /**
     * Resets both fields and both chosen cities, shows the start placeholder in place of the start
     * field, and rebuilds the list from the current city. Clearing the text refilters through the
     * watchers only for a field that has focus.
     */
    fun clearAllFields(){
        binding.editTextStart.text.clear()
        startCity = null
        binding.editTextDestination.text.clear()
        destinationCity = null
        binding.placeholderStart.visibility = View.VISIBLE
        binding.editTextStart.visibility = View.INVISIBLE
        filterSortedCitiesByCurrentCity(startCity ?: currentCity)
        hideSoftKeyboard()
    }

    private fun appBarLayoutHeight(height: Float){
        binding.appBarLayout.layoutParams.height = height.toInt()
    }

    /**
     * Hides the keyboard for whichever view holds focus; with no focused view it does nothing.
     */
    fun hideSoftKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    /**
     * On each position update it calls getAddress, which returns early while the current city is
     * within 20 m. It then moves the location indicator, writes the debug GPS line and, while the
     * map is snapped and a scene is loaded, recenters the camera.
     */
    override fun handleNewLocation(location: Location) {
        Log.i(TAG, "handleNewLocation()")
        // Five minutes is 300000 ms; a fix older than that gets a toast here and an inactive
        // indicator below.
        if (location.time!!.time < System.currentTimeMillis() - (5 * 60 * 1000)) {
            Toast.makeText(this, "Location information too old, waiting for gps fix", Toast.LENGTH_LONG).show()
        }

        getAddress()
        locationIndicator.updateLocation(location)
        if (location.time!!.time <= System.currentTimeMillis() - (5 * 60 * 1000)) locationIndicator.setActive(false)
        else locationIndicator.setActive(true)

        // Built from the Date getters without padding, so 14:05:03 reads "14:5:3"; accuracy shows
        // -1 when unknown.
        var hours: String = location.time!!.hours.toString() + ":" + location.time!!.minutes + ":" + location.time!!.seconds
        var accuracy: Int = -1
        if (location.horizontalAccuracyInMeters != null) accuracy = location.horizontalAccuracyInMeters!!.roundToInt()
        val gpsInfo: String = location.locationTechnology.toString() + ", " + accuracy + "m, " + hours
        binding.gpsInfoTextView.text = gpsInfo
        binding.gpsInfoTextView.visibility = if (LocalData.loggingOn) View.VISIBLE else View.GONE

        //location changed elsewhere and we follow him
        if (mapSnapped && loadedMapScheme != null){
            // Zoom is at least 16 and keeps a closer user zoom, but accuracy worse than 150 m
            // forces 15. For example, a current zoom of 17 with 200 m accuracy animates to 15.
            var zoomLevel: Double = Math.max(16.0,  map.camera.state.zoomLevel)
            if (location.horizontalAccuracyInMeters != null && location.horizontalAccuracyInMeters!! > 150){
                zoomLevel = 15.0
            }
            val animation = MapCameraAnimationFactory.createAnimation(
                MapCameraUpdateFactory.lookAt(
                    GeoCoordinatesUpdate(location.coordinates),
                    MapMeasure(MapMeasure.Kind.ZOOM_LEVEL,  zoomLevel)
                ), Duration.ofSeconds(1), Easing(EasingFunction.LINEAR)
            )
            map.camera.startAnimation(animation)
        }

        // The first update under BEST_AVAILABLE switches the provider to NAVIGATION accuracy and
        // restarts it; later updates skip this because the accuracy has changed.
        if (locationProvider.accuracy == LocationAccuracy.BEST_AVAILABLE) {
            locationProvider.updateAccuracy(LocationAccuracy.NAVIGATION)
            locationProvider.restart()
        }
    }

    /**
     * Provider messages replace the text of the GPS debug line but not its visibility.
     */
    override fun handleMessage(message: String) {
        binding.gpsInfoTextView.text = message
    }

    /**
     * A field with the focus is being typed in; a location update leaves the fields and the list
     * as they are then.
     */
    private fun isTyping() = binding.editTextStart.hasFocus() || binding.editTextDestination.hasFocus()

    /**
     * Reverse-geocodes the last known position to a city and state, updates currentCity and
     * rebuilds the list. When no address can be had, currentCity becomes a "Current Location"
     * entry at the raw position.
     */
    fun getAddress() {
        Log.i(TAG, "getAddress()")
        // The callback has three outcomes. With no error and a place that has a city name, it
        // updates and returns. With an error, it falls back to the raw position and shows a toast.
        // With no error but no usable place, it reaches the fallback at the end of the callback.
        val searchCallback = SearchCallback { error, results ->
            runningAddressRequest = false
            Log.i(TAG, "getAddress() ResultListener")
            if (error == null) {
                val place: Place? = results?.firstOrNull()
                Log.i(TAG, "ResultListener results: $place, address: ${place?.address} state: ${place?.address?.state} stateCode: ${place?.address?.state}")
                if (place != null && place.address.city.length > 0) {
                    // Only a change of city or state name updates anything; the same city again
                    // leaves the list and the current city as they are.
                    if (currentCityName != place.address.city || currentStateName != place.address.state) {
                        currentCityName = place.address.city
                        currentStateName = place.address.state
                        currentStateCode = Utils.getCodeForState(place.address.state)
                        // Compares the place position with the old current city. The list is
                        // rebuilt (unless the user is typing) and the toast shown only when they
                        // differ.
                        val samePosition = place.geoCoordinates == (currentCity?.asGeoCoordinate())
                        // The resulting city always carries the place's own position, not the
                        // position stored for a matching list entry.
                        currentCity = getCurrentCity(currentCityName, currentStateCode, LatLng(place.geoCoordinates?.latitude ?: 0.0, place.geoCoordinates?.longitude ?: 0.0), sortedCities)
                        binding.placeholderStart.text = getString(R.string.your_location)
                        if (!samePosition) {
                            makeSortedCities(binding.eastboundButton.isChecked)
                            if (!isTyping()) {
                                filterSortedCitiesByCurrentCity(currentCity)
                                clearAllFields()
                            }
                            Toast.makeText(this, "Current location: $currentCityName, ${currentStateCode ?: ""}", Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.d(TAG, "city: ${place?.address?.city} state: ${place?.address?.state}\n currentCity: ${currentCity?.name} state: ${place?.address?.state}")
                    return@SearchCallback
                }
            } else {
                // On error, the raw last known position becomes the current city, with 0.0 for any
                // missing coordinate.
                currentCity = getCurrentCity(null, null, LatLng(locationProvider.lastKnownLocation?.coordinates?.latitude ?: 0.0, locationProvider.lastKnownLocation?.coordinates?.longitude ?: 0.0), null)
                Log.d(TAG, "Error getting current location address: $error")
                if (error == SearchError.OFFLINE) {
                    Toast.makeText(this, "Offline search not available", Toast.LENGTH_SHORT).show()
                    Analytics.Search.currentLocationError()
                } else {
                    Toast.makeText(this, "Current address not recognized", Toast.LENGTH_SHORT).show()
                    Analytics.Search.currentLocationError()
                }
                makeSortedCities(binding.eastboundButton.isChecked)
                if (!isTyping()) {
                    filterSortedCitiesByCurrentCity(currentCity)
                    clearAllFields()
                }
                return@SearchCallback
            }
            // Reached when the search returns no error but also no place with a non-empty city.
            currentCity = getCurrentCity(null, null, LatLng(locationProvider.lastKnownLocation?.coordinates?.latitude ?: 0.0, locationProvider.lastKnownLocation?.coordinates?.longitude ?: 0.0), null)
            Log.d(TAG, "Error getting current location: null")
            makeSortedCities(binding.eastboundButton.isChecked)
            if (!isTyping()) {
                filterSortedCitiesByCurrentCity(currentCity)
                clearAllFields()
            }
            Analytics.Search.currentLocationError()
        }

        val geoCoordinates: GeoCoordinates? = locationProvider.lastKnownLocationGeoCoordinate()
        // distanceTo gives meters, so a position within 20 m of the current city skips the lookup
        // entirely.
        if (currentCity != null && geoCoordinates != null  && currentCity!!.asGeoCoordinate().distanceTo(geoCoordinates) < 20) return

        if (geoCoordinates != null) {
            val searchOptions = SearchOptions()
            // One English result is enough, because only the first place is used.
            searchOptions.maxItems = 1
            searchOptions.languageCode = LanguageCode.EN_US
            // With no city name known yet, the current city becomes the raw position named "Current
            // Location" until an address is known.
            if (currentCityName.isNullOrBlank()) {
                Log.i(TAG, "currentCityName is blank")
                val coordinates = locationProvider.lastKnownLocation?.coordinates
                currentCity = getCurrentCity(null, null, LatLng(coordinates?.latitude ?: 0.0, coordinates?.longitude ?: 0.0), null)
                Log.d(TAG, "currentCity coords $coordinates")
                makeSortedCities(binding.eastboundButton.isChecked)
                if (!isTyping()) {
                    filterSortedCitiesByCurrentCity(currentCity)
                    clearAllFields()
                }
            } else {
                Log.i(TAG, "currentCityName is NOT blank")
            }
            // Set just before the search; the callback clears it.
            runningAddressRequest = true
            SearchEngine().search(geoCoordinates, searchOptions, searchCallback)
        } else {
            // Without a position, the current city is built from lastKnownLocation with 0.0 for
            // any missing coordinate. Unlike the other paths, this one filters the list even while
            // the user is typing and does not clear the fields.
            val coordinates = locationProvider.lastKnownLocation?.coordinates
            currentCity = getCurrentCity(null, null, LatLng(coordinates?.latitude ?: 0.0, coordinates?.longitude ?: 0.0), null)
            Log.d(TAG, "currentCity coords $coordinates")
            Log.d(TAG, "Error getting current location: null")
            Toast.makeText(this, "Searching for current location", Toast.LENGTH_SHORT).show()
            Analytics.Search.currentLocationError()
            makeSortedCities(binding.eastboundButton.isChecked)
            filterSortedCitiesByCurrentCity(currentCity)
        }
    }

    /**
     * Rebuilds the shown list from sortedCities, starting after the given city; a null result (no
     * sorted cities) leaves it empty.
     */
    fun filterSortedCitiesByCurrentCity(city: City?) {
        Log.i(TAG, "filterSortedCitiesByCurrentCity $city")
        filteredCities.clear()
        filteredCities.addAll(filterByCurrentCity(sortedCities, city) ?: arrayListOf())
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds a City at currentLocation, with a null distance. With a name, a state and a non-empty
     * list, it looks for an entry with the same name and state and, when found, takes that entry's
     * name and state code. Otherwise it keeps the given values, and a null name becomes "Current
     * Location": (null, null, LatLng(1.0, 2.0), null) yields City("Current Location", null, null,
     * 1.0, 2.0).
     */
    fun getCurrentCity(currentCityName: String?, currentStateName: String?, currentLocation: LatLng, cities: List<City>?): City {
        if (currentCityName != null && currentCityName.isNotEmpty()) {
            if (currentStateName != null && currentStateName.isNotEmpty() && !cities.isNullOrEmpty()) {
                var list = cities.filter{ it.name == currentCityName && it.state == currentStateName }
                return if (list.isNotEmpty()) City(list.first().name, Utils.getCodeForState(list.first().state),null, currentLocation.latitude, currentLocation.longtitude)
                else City(currentCityName ?: "Current Location",currentStateName , null, currentLocation.latitude, currentLocation.longtitude)
            }
        }
        return City(currentCityName ?: "Current Location",currentStateName, null, currentLocation.latitude, currentLocation.longtitude)
    }

    /**
     * Returns the part of the sorted list that lies ahead of city, with cumulative distances
     * filled in. A null or empty cities gives null, and a null city gives a copy of all cities.
     * Otherwise it keeps the entries after the one equal to city; if that leaves nothing, the
     * route waypoints find the nearest route point and the list starts at the city closest to it,
     * and as a last resort every city is kept.
     */
    fun filterByCurrentCity(cities: List<City>?, city: City?): List<City>? {
        var list: MutableList<City>? = ArrayList()
        Log.i(TAG, "filterByCurrentCity city: " + city)
        if (cities.isNullOrEmpty() || city == null) return if (cities.isNullOrEmpty()) null else {
            calculateDistances(cities)
            cities.toMutableList()
        }

        list = mutableListOf()
        var added = false
        // list gets the entries after the match. The matched entry itself is not added, because
        // added turns true only after this check; its distance is set to 0.0 instead.
        for (c in cities) {
            if (added) list.add(c)
            // city names shared by several states get their state from the distance to the given city
            if (c.state.isNullOrBlank()) {
                // Uses a 40000 m radius: a McLean with a blank state gets IL when the given city
                // is within 40 km of the first reference point, else TX when within 40 km of the
                // second, and otherwise stays blank. Springfield and Arcadia follow the same
                // scheme.
                if (c.name == "McLean") {
                    if (city?.asGeoCoordinate()?.distanceTo(GeoCoordinates(40.31157, -89.17194))!! < 40000) c.state = "IL"
                    else if (city?.asGeoCoordinate()?.distanceTo(GeoCoordinates(35.23194, -100.60015))!! < 40000) c.state = "TX"
                }
                if (c.name == "Springfield") {
                    if (city?.asGeoCoordinate()?.distanceTo(GeoCoordinates(39.80106, -89.6436))!! < 40000) c.state = "IL"
                    else if (city?.asGeoCoordinate()?.distanceTo(GeoCoordinates(37.20897, -93.29156))!! < 40000) c.state = "MO"
                }
                if (c.name == "Arcadia") {
                    if (city?.asGeoCoordinate()?.distanceTo(GeoCoordinates(35.66704, -97.32109))!! < 40000) c.state = "OK"
                    else if (city?.asGeoCoordinate()?.distanceTo(GeoCoordinates(34.13614, -118.03887))!! < 40000) c.state = "CA"
                }
            }
            // The match uses City equality (==), not a comparison of names.
            if (!added && c == city) {
                Log.i(TAG, "current city found in list city: $city")
                added = true
                c.distance = 0.0
            }
        }

        // A missed match is logged to Crashlytics and analytics but still continues to the
        // waypoint search below.
        if (!added) {
            Log.i(TAG, "current city not found int list city: $city cities: $cities")
            FirebaseCrashlytics.getInstance().log("Current City not found in the list: $city")
            Analytics.Search.currentCityError()
        }

        // An empty list means either that no entry matched or that the match was the last entry.
        if (list.isNullOrEmpty()) {
            val waypoints = if (binding.eastboundButton.isChecked) LocalData.routeEastA else LocalData.routeWestA
            // Distances in meters from city to each waypoint of the current direction's route. The
            // smallest marks the nearest route point, and the largest serves as the scale for the
            // check below.
            val distances = getDistances(city.asGeoCoordinate(), waypoints!!)
            val closestPoint = distances.sortedWith(compareBy { it.value }).first()
            val closestPointDistanceToEnd = distances.sortedWith(compareBy { it.value }).last()
            //only when the route is closer than half the distance to its farthest waypoint
            if (closestPoint.value < closestPointDistanceToEnd.value / 2) {
                // Finds the city in cities nearest that route waypoint. For example, 5 km to the
                // nearest waypoint and 300 km to the farthest passes the check (5 < 150), and the
                // list becomes cities from that city's index to the end.
                val closestCityDistances = getCityDistances(waypoints[closestPoint.position].asGeoCoordinate()!!, cities).sortedWith(compareBy { it.value })
                if (closestCityPosition == null || closestCityPosition != closestCityDistances.first().position) {
                    closestCityPosition = closestCityDistances.first().position
                    // The index comes from cities but is read from sortedCities; these are the
                    // same list when the call comes through filterSortedCitiesByCurrentCity.
                    val closestCity = sortedCities!![closestCityDistances.first().position]
                    Toast.makeText(this@SearchActivity, "Closest city on Route 66 is " + closestCity.name + "," + closestCity.state, Toast.LENGTH_SHORT).show()
                }
                list.addAll(cities.subList(closestCityDistances.first().position, cities.size))
            }
        }
        // Final fallback: the whole list.
        if (list.isNullOrEmpty()) list.addAll(cities)
        // Cumulative distances are computed over the returned list only, so they restart at the
        // first kept city.
        calculateDistances(list)
        return list
    }

    /**
     * Returns one Distance per city, in input order, holding the index into points and the meters
     * to location.
     */
    private fun getCityDistances(location: GeoCoordinates, points:  List<City>): List<Distance> {
        var distances: MutableList<Distance> = ArrayList<Distance>()
        for (i in points.indices) {
            val distance = Distance(i, points[i].asGeoCoordinate().distanceTo(location))
            distances.add(distance)
        }
        return distances
    }

    /**
     * Same as getCityDistances, for route waypoints.
     */
    private fun getDistances(location: GeoCoordinates, points: List<Waypoint>): List<Distance> {
        val distances: MutableList<Distance> = ArrayList()
        for (i in points.indices) {
            val distance = Distance(i, points[i].asGeoCoordinate().distanceTo(location))
            distances.add(distance)
        }
        return distances
    }


    /**
     * Writes running totals of distance into calculatedDistance, in place. Null distances are
     * skipped without resetting the sum, so distances 0.0, 50.0, null, 30.0 give 0.0, 50.0,
     * unchanged, 80.0.
     */
    fun calculateDistances(cities: List<City>?) {
        var dist: Double = 0.0
        if (!cities.isNullOrEmpty()) {
            for (city in cities) {
                if (city.distance != null) {
                    dist += city.distance!!
                    city.calculatedDistance = dist
                }
            }
        }
    }

    /**
     * Fills sortedCities with copy() of each original city, in stored order when reveresed is
     * false (directionWest 1) or reversed order when it is true (directionWest 0). With null or
     * empty originalCities nothing changes, including directionWest.
     */
    fun makeSortedCities(reveresed: Boolean) {
        if (!originalCities.isNullOrEmpty()) {
            if (!reveresed) {
                directionWest = 1
                sortedCities?.clear()
                for (city in originalCities){
                    sortedCities?.add(city.copy())
                }
            } else {
                directionWest = 0
                sortedCities?.clear()
                for (city in originalCities.reversed()){
                    sortedCities?.add(city.copy())
                }
            }
        }
    }

    /**
     * Expand recyclerView item
     */
    override fun onRightSideClicked(item: City?) {
        Log.d(TAG, "onRightSideClicked")

        // Replaces the list with the item followed by two entries that carry its data with type 1
        // and type 2; onBackPressed recognizes this three-entry shape and restores the normal
        // list.
        if (item != null) {
            filteredCities.clear()
            filteredCities.add(item)
            filteredCities.add(City(item.name, item.state, item.distance, item.latitude, item.longtitude, 1))
            filteredCities.add(City(item.name, item.state, item.distance, item.latitude, item.longtitude, 2))
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Choose start or destination
     */
    override fun onLeftSideClicked(item: City?) {
        Log.d(TAG, "onLeftSideClicked")

        // With the toolbar collapsed, the current city is the start and the item the destination,
        // and the route screen opens at once.
        if (!isToolbarExpanded) {
            startCity = currentCity
            destinationCity = item
            showChooseRouteScreen()
            clearAllFields()
        } else {
            // The item becomes the destination unless the start field alone has focus; with no
            // start text, the current city is used as the start.
            if (binding.editTextDestination.isFocused || !binding.editTextStart.isFocused) {
                destinationCity = item
                binding.editTextDestination.setText("${item?.name}, ${item?.state}", TextView.BufferType.EDITABLE)
                if (binding.editTextStart.text.isNullOrEmpty()) startCity = currentCity
                showChooseRouteScreen()
                binding.editTextDestination.clearFocus()
            } else {
                // Choosing a start clears the destination and moves focus to the destination
                // field. That focus change runs the destination's focus listener, which, with
                // empty text, lists cities from the new startCity.
                startCity = item
                binding.editTextDestination.setText("")
                destinationCity = null
                binding.editTextStart.setText("${item?.name}, ${item?.state}", TextView.BufferType.EDITABLE)
                binding.placeholderStart.visibility = View.GONE
                binding.editTextStart.visibility = View.VISIBLE
                filterSortedCitiesByCurrentCity(item)
                getSuggestions("", sortedCities)
                binding.editTextDestination.requestFocus()
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Hotel and POI searches share SearchHotelActivity and differ only in the HOTEL flag and
     * request code; the chosen result comes back in onActivityResult.
     */
    override fun onHotelsClicked(item: City?) {
        val intent = Intent(this, SearchHotelActivity::class.java)
        intent.putExtra(CITY_POI_HOTEL, item as Parcelable)
        intent.putExtra(HOTEL, true)
        startActivityForResult(intent, INTENT_SEARCH_HOTELS)
    }

    override fun onPOIsClicked(item: City?) {
        val intent = Intent(this, SearchHotelActivity::class.java)
        intent.putExtra(CITY_POI_HOTEL, item as Parcelable)
        intent.putExtra(HOTEL, false)
        startActivityForResult(intent, INTENT_SEARCH_POIS)
    }

    /**
     * Uses the current city as start when none is set. Unless directionWest is 2, a start within
     * 31 km of the route's beginning prompts a question first; otherwise PickRouteActivity opens
     * with start-from-beginning false.
     */
    fun showChooseRouteScreen() {
        if (startCity == null) startCity = currentCity
        Log.d(TAG,"showChooseRouteScreen start: ${startCity?.name} destination: ${destinationCity?.name}" )
        if (directionWest < 2 && isCloseToBeginningOfTheRoute(startCity)) showStartFromTheBeginningAlert(startCity, destinationCity)
        else {
            val intent = Intent(this, PickRouteActivity::class.java)
            intent.putExtra(START_CITY, startCity as Parcelable?)
            intent.putExtra(DESTINATION_CITY, destinationCity  as Parcelable?)
            intent.putExtra(DIRECTION, directionWest)
            intent.putExtra(START_FROM_BEGINING, false)
            startActivity(intent)
        }
    }

    /**
     * Asks whether the trip should start from the beginning of Route 66
     */
    fun showStartFromTheBeginningAlert(start: City?, destination: City?) {
        android.app.AlertDialog.Builder(this)
            .setTitle("Start from beginning?")
            .setMessage("Do you want to start your trip from Route 66 Begin point ?")
            .setPositiveButton("Yes") { dialogInterface: DialogInterface, i: Int ->
                val intent = Intent(this, PickRouteActivity::class.java)
                // Both buttons build the intent from the startCity and destinationCity fields as
                // they are when the button is pressed; only the START_FROM_BEGINING value differs.
                intent.putExtra(START_CITY, startCity as Parcelable?)
                intent.putExtra(DESTINATION_CITY, destinationCity  as Parcelable?)
                intent.putExtra(DIRECTION, directionWest)
                intent.putExtra(START_FROM_BEGINING, true)
                startActivity(intent)
            }.setNegativeButton("No") { dialogInterface: DialogInterface, i: Int ->
                val intent = Intent(this, PickRouteActivity::class.java)
                intent.putExtra(START_CITY, startCity as Parcelable?)
                intent.putExtra(DESTINATION_CITY, destinationCity  as Parcelable?)
                intent.putExtra(DIRECTION, directionWest)
                intent.putExtra(START_FROM_BEGINING, false)
                startActivity(intent)
            }.create().show()
    }

    /**
     * Whether the start city is near the beginning of the route in the current direction
     */
    fun isCloseToBeginningOfTheRoute(start: City?): Boolean {
        // Reads the first waypoint of each direction's route; a missing one, or a null start,
        // answers false.
        val westBegin: GeoCoordinates? = LocalData.routeWestA?.first()?.asGeoCoordinate()
        val eastBegin: GeoCoordinates? = LocalData.routeEastA?.first()?.asGeoCoordinate()
        if (start == null || eastBegin == null || westBegin == null) return false
        else {
            // directionWest 1 compares with the westbound route's first waypoint, and any other
            // value with the eastbound one.
            if (start.asGeoCoordinate().distanceTo(if (directionWest == 1) westBegin else eastBegin) < MAX_DISTANCE_FROM_BEGINNING_TO_ASK) return true
        }
        return false
    }

    /**
     * Search HERE for POIs matching the keyword
     */
    fun searchHere(keyword: String?) {
        // A null or empty keyword returns without a search.
        if (keyword == null || keyword == "") return
        val autoSuggestCallback = object : SearchCallbackExtended{
            override fun onSearchCompleted(error: SearchError?, results: MutableList<Place>?, additionalResult: ResponseDetails?) {
                if (error == null) {
                    // Results replace the whole list, so a response that arrives late still
                    // overwrites whatever the list shows at that time.
                    filteredCities.clear()
                    for (p in results ?: ArrayList<Place>()){
                        // Only POI results with coordinates are kept. The state field carries the
                        // place's compact serialization, and a missing distance stays null.
                        if (p.placeType == PlaceType.POI && p.geoCoordinates != null)filteredCities.add(City(p.title, p.serializeCompact(), p.distanceInMeters?.toDouble(), p.geoCoordinates!!.latitude, p.geoCoordinates!!.longitude))
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    Log.d(TAG, error.name)
                }
            }
        }
        val searchOptions = SearchOptions()
        searchOptions.languageCode = LanguageCode.EN_US
        searchOptions.maxItems = 30
        // The search covers only the area the map camera shows at this moment, with at most 30
        // results.
        val area: TextQuery.Area = TextQuery.Area(map.camera.boundingBox!!)
        val searchEngine = SearchEngine()
        val searchQuery = TextQuery(keyword, area)
        searchEngine.search(searchQuery, searchOptions, autoSuggestCallback)
    }


    /**
     * Shows a hint when no location is known 15 seconds later
     */
    private fun locationNotDetectedMessage() {
        // Checks once now and again 15000 ms later; the toast appears only if no location has
        // arrived by then.
        if (locationProvider.lastKnownLocation == null) {
            Handler().postDelayed(Runnable {
                if (locationProvider.lastKnownLocation == null) {
                    Toast.makeText(this, "Oops! We can't find your current GPS position. \n\nPlease, go to app's Settings and change GPS-Networks / GPS. \n\nOr try to move to allow your mobile find GPS signal. ", Toast.LENGTH_LONG).show()
                }
            }, 15*1000L)
        }
    }

    /**
     * Layout click handler that swaps the placeholder for the editable start field and focuses it,
     * which runs the start field's focus listener.
     */
    fun editPlaceholderStart(v: View) {
        binding.placeholderStart.visibility = View.GONE
        binding.editTextStart.visibility = View.VISIBLE
        binding.editTextStart.requestFocus()
    }

    /**
     * Sets up the map on each call: it picks the day or night scheme, starts location, adds POI
     * markers and gestures, then loads the scene. On success the camera centers on the last known
     * location at zoom 15, or on a fixed position at zoom 7 without one. 250 ms later, routes and
     * the location indicator are set up.
     */
    private fun initMap() {
        mapScheme = if (LocalData.nightMode) MapScheme.NORMAL_NIGHT else MapScheme.NORMAL_DAY
        locationProvider.engineInitialized(this)
        locationProvider.disableStopPositioning()
        // Markers and gesture listeners are added before the scene finishes loading.
        addMarkers()
        map.mapScene.loadScene(mapScheme) { mapError ->
            if (mapError == null) {
                if (locationProvider.lastKnownLocation != null) map.camera.lookAt(locationProvider.lastKnownLocationGeoCoordinate()!!, MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 15.0))
                else {
                    map.camera.lookAt(GeoCoordinates(40.31157, -89.17194), MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 7.0))
                }
                // Recorded only on success, so a failed load leaves loadedMapScheme as it was, and
                // a later resume with a different scheme tries again.
                loadedMapScheme = mapScheme
                Log.d(TAG, "Map scene loaded")
                Handler().postDelayed({
                    addRoutesToMap()
                    locationIndicator.setAccuracyVisualized(true)
                    locationIndicator.setLocationIndicatorStyle(LocationIndicator.IndicatorStyle.PEDESTRIAN)

                    val location = locationProvider.lastKnownLocation
                    if (location != null) {
                        locationIndicator.updateLocation(location)
                        if (!runningAddressRequest) getAddress()
                       // A fix older than 5 minutes, or with accuracy worse than 100 m, leaves the
                       // indicator inactive; a null accuracy counts as 0 and passes.
                       if (location.time!!.time < System.currentTimeMillis() - (5 * 60 * 1000)) {
                            Toast.makeText(this, "Location information too old, waiting for gps fix", Toast.LENGTH_SHORT).show()
                           locationIndicator.setActive(false)
                        } else {
                            if ((location.horizontalAccuracyInMeters ?: 0.0) > 100){
                                Toast.makeText(this, "Location accuracy too low, waiting for gps fix", Toast.LENGTH_SHORT).show()
                                locationIndicator.setActive(false)
                            } else locationIndicator.setActive(true)
                        }
                    } else {
                        // With no position at all, the indicator sits at LocalData.chicagoWaypoint
                        // and stays inactive.
                        locationIndicator.updateLocation(Location(LocalData.chicagoWaypoint.asGeoCoordinate()!!))
                        locationIndicator.setActive(false)
                    }
                    // The indicator is attached to the map only after its style and position are
                    // set.
                    locationIndicator.enable(map)

                }, 250)
            } else {
                Log.d(TAG, "[INFO] Failed to load map scene: " + mapError.name)
            }
        }
    }

    /**
     * Removes the polylines drawn before and draws the route again, so a direction change or a new
     * scene does not stack lines.
     */
    fun addRoutesToMap(){
        map.mapScene.removeMapPolylines(mapRoutes)
        mapRoutes.clear()
          calculateRoute()
    }

    /**
     * Westbound runs from the first city to the last over routeWestA, and eastbound the reverse
     * over routeEastA. A cached preview under "W" or "E" is drawn directly; otherwise Router
     * computes the route, which is then drawn and cached under the same key.
     */
    fun calculateRoute(){
        var start = LocalData.cities!![0]
        var destination = LocalData.cities!!.last()
        var waypoints = LocalData.routeWestA
        var direction = "W"
        if (binding.eastboundButton.isChecked) {
            waypoints = LocalData.routeEastA
            start = LocalData.cities!!.last()
            destination = LocalData.cities!![0]
            direction = "E"
        }
        val route: List<GeoCoordinates>? = Utils.getRoutePreview(direction)
        if (route != null) loadRoute(GeoPolyline(route))
        else Router().calculateRoute(start.asGeoCoordinate(), destination.asGeoCoordinate(), waypoints, false, false, LocalData.offlineReady, false, object : Router.RouterListener{
           var didfail = false

            override fun onSuccess(routes: List<Route>, waypointsUsed: List<com.here.sdk.routing.Waypoint>) {
                Log.d(TAG, "onSuccess: West A numberOfUsedWaypoints: " + waypointsUsed.size)
                if (!this@SearchActivity.isFinishing) {
                    for (rr  in routes){
                        Log.d(TAG, "onSuccess: route: $rr")
                        val routeGeometry = rr.geometry
                        loadRoute(routeGeometry)
                    }
                    // The geometry is cached even when the activity is finishing, but drawn only
                    // when it is not.
                    saveRoute(routes, direction)
                } else saveRoute(routes, direction)
            }

            override fun onFailure(description: String?, error: RoutingError?, errorDetails: RouterError?) {
                // An offline calculation failure turns offline routing off and tries once more
                // online. The retry cannot repeat, because offlineReady is then false.
                if (error == RoutingError.ROUTE_CALCULATION_FAILED && LocalData.offlineReady == true) {
                    offlineFailDialog()
                    LocalData.offlineReady = false
                    calculateRoute()
                }

                Analytics.Search.routeCalculationError()
                Log.d(TAG, "onFailure: whole route $description")
            }

            override fun onProgress(progress: Int) {}
        })
    }

    /**
     * debug markers - waypoints, place
     */
    private fun showDebugMarkers(passthroughWaypoints: List<PassThroughWaypoint>) {
        for (pw in passthroughWaypoints) {
            val waypointMarker = MapMarker(pw.place.originalCoordinates!!, mapImage(R.drawable.marker), Anchor2D(0.5, 1.0))
            map.mapScene.addMapMarker(waypointMarker)
        }
    }

    /**
     *  Save preview route polylines
     */
    fun saveRoute(routes: List<Route>, name: String) {
        // Vertices of all routes are joined into one list in route order and passed to
        // Utils.saveRoutePreview under name ("W" or "E" from calculateRoute).
        var polyline: MutableList<GeoCoordinates> = mutableListOf()
        for (rr  in routes){
            polyline.addAll(rr.geometry.vertices)
        }
        Utils.saveRoutePreview(polyline, name)
    }

        /**
         * Loads a route into the map.
         */
        fun loadRoute(geometry: GeoPolyline) {
            // Draws a 12-pixel line with round caps. Each polyline is kept in mapRoutes so
            // addRoutesToMap can remove it later.
            val width: Double = 12.0
            val routeMapPolyline = MapPolyline(geometry, MapPolyline.SolidRepresentation(
                MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, width),
                Color(10f / 255, 132f / 255, 1f, 1f),
                LineCap.ROUND))
            map.mapScene.addMapPolyline(routeMapPolyline)
            mapRoutes.add(routeMapPolyline)
        }
    /**
     * Informational only; the caller has already switched routing to online.
     */
    private fun offlineFailDialog() {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle("Offline routing not available")
            .setMessage("Unable to calculate offline route, will use online alternative.\nPlease check downloaded maps to continue using offline navigation.")
            .setNeutralButton("OK") { dialog, which -> }
            .create()
        alertDialog.show()
    }
        /**
         * Adds POIs
         */
        private fun addMarkers() {
            // Installs the tap and pan listeners and adds one marker per POI whose type is not
            // "Closed".
            if (pois != null) {
                val gestures = map.gestures
                gestures.setTapListener { touchPoint: Point2D ->
                    val pickFilter = MapScene.MapPickFilter(listOf(MapScene.MapPickFilter.ContentType.MAP_ITEMS))
                    // A 4 x 4 pixel square centered on the touch point, 2 pixels each way.
                    val radiusInPixel = 2.0
                    val rectangle2D = Rectangle2D(Point2D(touchPoint.x - radiusInPixel, touchPoint.y - radiusInPixel), Size2D(radiusInPixel * 2, radiusInPixel * 2))
                    map.pick(pickFilter, rectangle2D) { mapPickResult ->
                        if (mapPickResult == null || mapPickResult.mapItems == null || mapPickResult.mapItems!!.markers.size == 0 ||  mapPickResult.mapItems!!.markers.size <= 0 ) return@pick
                            // Only the first picked marker counts; it is looked up in both the POI
                            // map and the city map.
                            val mapMarker: MapMarker = mapPickResult.mapItems!!.markers[0]
                        if (mapMarkersPOI.containsKey(mapMarker)) openPOIDetail(mapMarkersPOI.get(mapMarker)!!)
                        if (mapMarkersCities.containsKey(mapMarker)) openCity(mapMarkersCities.get(mapMarker)!!)
                    }
                }
                // Any pan stops the camera from following the position and switches the snap
                // button to its inactive icon.
                gestures.setPanListener { gesture: GestureState, start: Point2D, end: Point2D, velocity: Double ->
                    mapSnapped = false
                    binding.btnSnapMap.setImageResource(R.drawable.go_to_my_location)
                }

                for (poi in pois!!) {
                    if (poi.type == "Closed") continue
                    // Unknown types fall back to the generic icon, and "Sign" shares the landmark
                    // icon.
                    val drawableResource = when (poi.type) {
                        "Attraction" -> R.drawable.navigation_map_poi_attraction
                        "Museum" -> R.drawable.navigation_map_poi_museum
                        "Abandoned Place", "Abandoned" -> R.drawable.navigation_map_poi_abandoned
                        "Landmark" -> R.drawable.navigation_map_poi_landmark
                        "Restaurant" -> R.drawable.navigation_map_poi_restaurant
                        "Motel" -> R.drawable.navigation_map_poi_motel
                        "Sign" -> R.drawable.navigation_map_poi_landmark
                        "Closed" -> R.drawable.poi_detail_icon_closed
                        else -> {R.drawable.poi_detail_here}
                    }
                    val mapMarker = MapMarker(poi.asGeoCoordinates()!!, mapImage( drawableResource))
                    // Markers are visible only from zoom level 8 up, and are anchored at the
                    // bottom center of the image so the tip sits on the position.
                    mapMarker.setVisibilityRanges(listOf(MapMeasureRange(MapMeasure.Kind.ZOOM_LEVEL, 8.0, 99.0)))
                    mapMarker.setAnchor(Anchor2D(0.5, 1.0))
                    mapMarkersPOI[mapMarker] = poi
                    map.mapScene.addMapMarker(mapMarker)
                }
            }
        }

    /**
     * Loads the drawable once per resource id and returns the cached image after that.
     */
    private fun mapImage(resource: Int): MapImage {
        val image = mapImagesByResource[resource]
        return if (image == null) {
            val mapImage: MapImage = MapImageFactory.fromResource(resources, resource)
            mapImagesByResource[resource] = mapImage
            mapImage
        } else image
    }

        /**
         * A tapped city marker becomes the destination, with the current city as start.
         */
        private fun openCity(city: City) {
            binding.editTextDestination.setText(city.name)
            startCity = currentCity
            destinationCity = city
            showChooseRouteScreen()
        }

        /**
         * Shows the POI detail panel, replaces any fragment in that container, and slides the
         * panel up; onBackPressed and onPause remove it.
         */
        fun openPOIDetail(poi: PointOfInterest) {
            binding.poiDetailFragment.visibility = View.VISIBLE
            isPoiDetailFragment = true
            val transaction = supportFragmentManager.beginTransaction()
            detailFragment = PoiDetailAdapter.PoiDetailFragment.newInstance(poi, false)
            transaction.replace(R.id.poiDetailFragment, detailFragment!!, "detailFragment")
            transaction.commit()
            var slideUp = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
            binding.poiDetailFragment.startAnimation(slideUp)
            val layoutParams = binding.poiDetailFragment.layoutParams
            binding.poiDetailFragment.setLayoutParams(layoutParams)
        }

        fun openSettings(v: View) {
            Analytics.Search.mapSettings()
            val i = Intent(this, SettingsActivity::class.java)
            startActivity(i)
        }

        fun openImportant(v: View) {
            Analytics.Search.important()
            val i = Intent(this, ImportantActivity::class.java)
            startActivity(i)
        }

        /**
         * Turns vertical flings on the toolbar into collapse or expand, and a tap on the collapsed
         * toolbar into expand.
         */
        inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
            /**
             * Returning true for the down event lets the detector go on to report flings and taps
             * for the gesture.
             */
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Mostly horizontal flings are ignored. Vertical speed must exceed 20 pixels per
                // second: upward (negative) collapses an expanded toolbar, and downward expands a
                // collapsed one.
                if (Math.abs(velocityX) > Math.abs(velocityY)) return false
                if (velocityY < -20 && isToolbarExpanded) {//up
                    toolbarCollapse(binding.imageButtonSearchClose)
                }
                if (velocityY > 20 && !isToolbarExpanded) { //down
                    toolbarExpand()
                }
                return false
            }

            /**
             * Consumes the tap only when it expands the toolbar.
             */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (!isToolbarExpanded) {
                    toolbarExpand()
                    return true
                }
                else  return super.onSingleTapConfirmed(e)
            }
        }

        /**
         * Layout click handler that logs the event and closes this screen.
         */
        fun openHome(v: View) {
            Analytics.Search.home()
            finish()
        }


        /**
         * Shows the map page, removes focus from both fields and hides the keyboard; losing focus
         * runs the start field's listener, which shows its placeholder when the field is empty.
         */
        fun showMap(v: View) {
            binding.pageResults.visibility = View.GONE
            binding.pageMap.visibility = View.VISIBLE
            binding.editTextStart.clearFocus()
            binding.editTextDestination.clearFocus()
            val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            imm?.hideSoftInputFromWindow(binding.editTextStart.windowToken, 0)
        }

        /**
         * The POI becomes a type 2 destination, and directionWest becomes 2, which skips the
         * beginning-of-route question; directionWest stays 2 until makeSortedCities runs again.
         */
        fun navigateToPOI(poi: PointOfInterest){
            startCity = currentCity
            destinationCity = City(poi.name!!, poi.state, 0.0, poi.latitude, poi.longtitude, 2)
            directionWest = 2
            showChooseRouteScreen()
        }

        /**
         * Toggles following. Turning it on with a known location animates there over 1 s, at zoom
         * 14 or the current zoom if that is greater. The indicator is marked active only for fixes
         * younger than 5 minutes.
         */
        fun snapMapClick(v: View) {
            Analytics.Search.localization()
            mapSnapped = !mapSnapped
            if (mapSnapped){
                val location = locationProvider.lastKnownLocation
                if (location != null){
                    val zoomLevel: Double = if (map.camera.state.zoomLevel > 14) map.camera.state.zoomLevel else 14.0
                    val animation = MapCameraAnimationFactory.createAnimation(
                        MapCameraUpdateFactory.lookAt(
                            GeoCoordinatesUpdate(location.coordinates),
                            MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, zoomLevel)
                        ), Duration.ofSeconds(1), Easing(EasingFunction.LINEAR)
                    )
                    map.camera.startAnimation(animation)
                    locationIndicator.updateLocation(locationProvider.lastKnownLocation!!)
                    locationIndicator.setActive(location.time!!.time > System.currentTimeMillis() - (5 * 60 * 1000))
                }
            }
            if (mapSnapped) binding.btnSnapMap.setImageResource(R.drawable.go_to_my_location_active)
            else  binding.btnSnapMap.setImageResource(R.drawable.go_to_my_location)
        }

        /**
         * The chosen hotel or POI arrives as a City under DESTINATION_CITY and is used like a list
         * item in onLeftSideClicked. It becomes the destination unless only the start field has
         * focus; otherwise it becomes the start, and the destination field is cleared and
         * refocused. A missing result does nothing.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == INTENT_SEARCH_HOTELS) {
                val hotelCity: City? = data?.extras?.get(DESTINATION_CITY) as City?
                if (hotelCity != null) {
                    if (binding.editTextDestination.isFocused || !binding.editTextStart.isFocused) {
                        destinationCity = hotelCity
                        showChooseRouteScreen()
                        binding.editTextDestination.clearFocus()
                    } else {
                        startCity = hotelCity
                        binding.editTextDestination.setText("")
                        destinationCity = null
                        // Focus moves to the destination before the start text is set, so the
                        // start field's text watcher, which needs focus, does not refilter here;
                        // the destination's focus listener lists cities from the new start
                        // instead.
                        binding.editTextDestination.requestFocus()
                        binding.editTextStart.setText("${hotelCity.name}, ${hotelCity.state}", TextView.BufferType.EDITABLE)
                        binding.placeholderStart.visibility = View.GONE
                        binding.editTextStart.visibility = View.VISIBLE
                        filterSortedCitiesByCurrentCity(hotelCity)
                        getSuggestions("", sortedCities)

                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            } else if (requestCode == INTENT_SEARCH_POIS) {
                val poiCity: City? = data?.extras?.get(DESTINATION_CITY) as City?
                if (poiCity != null) {
                    if (binding.editTextDestination.isFocused || !binding.editTextStart.isFocused) {
                        destinationCity = poiCity
                        showChooseRouteScreen()
                        binding.editTextDestination.clearFocus()
                    } else {
                        startCity = poiCity
                        binding.editTextDestination.setText("")
                        destinationCity = null
                        binding.editTextDestination.requestFocus()
                        binding.editTextStart.setText("${poiCity.name}, ${poiCity.state}", TextView.BufferType.EDITABLE)
                        binding.placeholderStart.visibility = View.GONE
                        binding.editTextStart.visibility = View.VISIBLE
                        filterSortedCitiesByCurrentCity(poiCity)
                        getSuggestions("", sortedCities)

                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            }
        }
    private fun hideCancelButton() {
    }

    private fun showCancelButton() {
    }
    }
