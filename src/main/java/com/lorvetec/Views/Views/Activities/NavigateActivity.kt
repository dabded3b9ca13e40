/*
 * Runs turn-by-turn navigation along a route chosen before this screen opens, using the SDK's
 * VisualNavigator on a map view. onCreate sets up the views and location settings and asks for
 * permissions. The permission result runs initialize, which loads the map scene, places the
 * destination and POI markers, and calls startNavigation, where this activity becomes every
 * navigator listener. Each position from LocationProvider2 enters handleNewLocation and passes
 * into the navigator. It comes back as progress, deviation, speed-warning and arrival callbacks
 * that refresh the maneuver panel, the bottom sheet and the picture-in-picture view. stop and
 * onDestroy release rendering, positioning and timers.
 */
package com.lorvetec.Views.Views.Activities

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Rational
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCorridor
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.Location
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.core.UnitSystem
import com.here.sdk.core.engine.SDKBuildInformation
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.gestures.PanListener
import com.here.sdk.gestures.TapListener
import com.here.sdk.location.LocationAccuracy
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.mapview.MapImage
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.MapViewBase
import com.here.sdk.navigation.CameraBehavior
import com.here.sdk.navigation.DestinationReachedListener
import com.here.sdk.navigation.EnvironmentalZoneWarning
import com.here.sdk.navigation.EnvironmentalZoneWarningListener
import com.here.sdk.navigation.EventText
import com.here.sdk.navigation.EventTextListener
import com.here.sdk.navigation.InterpolatedLocationListener
import com.here.sdk.navigation.ManeuverNotificationOptions
import com.here.sdk.navigation.ManeuverProgress
import com.here.sdk.navigation.Milestone
import com.here.sdk.navigation.MilestoneStatus
import com.here.sdk.navigation.MilestoneStatusListener
import com.here.sdk.navigation.NavigableLocation
import com.here.sdk.navigation.NavigableLocationListener
import com.here.sdk.navigation.OffRoadProgress
import com.here.sdk.navigation.OffRoadProgressListener
import com.here.sdk.navigation.RoadAttributes
import com.here.sdk.navigation.RoadAttributesListener
import com.here.sdk.navigation.RoadSignWarning
import com.here.sdk.navigation.RoadSignWarningListener
import com.here.sdk.navigation.RoadTextsListener
import com.here.sdk.navigation.RouteDeviation
import com.here.sdk.navigation.RouteDeviationListener
import com.here.sdk.navigation.RouteProgress
import com.here.sdk.navigation.RouteProgressListener
import com.here.sdk.navigation.SectionProgress
import com.here.sdk.navigation.SpeedBasedCameraBehavior
import com.here.sdk.navigation.SpeedLimit
import com.here.sdk.navigation.SpeedLimitListener
import com.here.sdk.navigation.SpeedLimitOffset
import com.here.sdk.navigation.SpeedWarningListener
import com.here.sdk.navigation.SpeedWarningOptions
import com.here.sdk.navigation.SpeedWarningStatus
import com.here.sdk.navigation.VisualNavigator
import com.here.sdk.navigation.VisualNavigatorColors
import com.here.sdk.prefetcher.PrefetchStatusListener
import com.here.sdk.prefetcher.RoutePrefetcher
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.ManeuverAction
import com.here.sdk.routing.RoadTexts
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.lorvetec.Application
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.PointOfInterest
import com.lorvetec.Models.RouteExtended
import com.lorvetec.Models.RouterError
import com.lorvetec.PermissionsChecker
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Utils.LanguageCodeConverter
import com.lorvetec.Utils.LocationProvider2
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.PointOfInterestTimeStalker
import com.lorvetec.Utils.Router
import com.lorvetec.Utils.Utils
import com.lorvetec.Utils.asGeoCoordinates
import com.lorvetec.Utils.VoiceAssistant
import com.lorvetec.Views.Activities.ImportantActivity
import com.lorvetec.Views.Activities.LegalActivity
import com.lorvetec.Views.Activities.SavedTripsActivity
import com.lorvetec.Views.Activities.SettingsActivity
import com.lorvetec.Views.Adapters.DashboardButtonsAdapter
import com.lorvetec.Views.Adapters.PoiDetailAdapter
import com.lorvetec.Views.Custom.PipNavView
import com.lorvetec.databinding.ActivityNavigateBinding

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

/**
 * The activity is itself the location callback and the listener for every navigator event it
 * implements. All these callbacks therefore read and write the same fields: route,
 * currentLocation, recalculatingRoute, the POI lists and the deviation history.
 */
class NavigateActivity : AppCompatActivity(), LocationProvider2.LocationCallback,
    RouteDeviationListener, RoadTextsListener, SpeedLimitListener, SpeedWarningListener,
    RouteProgressListener, RoadAttributesListener, NavigableLocationListener,
    InterpolatedLocationListener, MilestoneStatusListener, DestinationReachedListener, OffRoadProgressListener, RoadSignWarningListener,
    EnvironmentalZoneWarningListener, EventTextListener {

    val TAG = "NavigateActivity"
    /**
     * Filled by Application.netComponent.inject in onCreate. It must not be touched before that
     * call, and onCreate uses it right after injecting.
     */
    @Inject
    lateinit var locationProvider: LocationProvider2
    /**
     * Intent extra keys under which the caller passes the start and destination City parcelables
     * that onCreate reads.
     */
    private val START_CITY = "StartCity"
    private val DESTINATION_CITY = "StopCity"

    /**
     * Only reacts to PermissionsChecker's request code. It walks the results from the last entry
     * to the first. Each denied entry starts DashboardActivity with CLEAR_TOP once. initialize()
     * then runs after the loop in every case, including an empty permissions array, where the loop
     * is skipped.
     */
    private val onRequestPermissionsResult: (Int, Array<out String>, IntArray) -> Unit = { requestCode, permissions, grantResults ->
        if (requestCode == PermissionsChecker.REQUEST_CODE_ASK_PERMISSIONS) {
            var i = permissions.size - 1
            if(i >= 0) {
                do {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        val intent = Intent(this, DashboardActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                    i -= 1
                } while (i >= 0)
            }
            initialize()
        }
    }

    private var mapRoutes : MutableList<MapPolyline> = mutableListOf()

    /**
     * Inflated in onCreate and set as the content view. Every other view reference is taken from
     * it.
     */
    lateinit var binding: ActivityNavigateBinding
    /**
     * lateinit, and assigned only after the SDK engine check in onCreate. When onCreate returns
     * early it stays unset, which is why onDestroy tests isInitialized before calling
     * map.onDestroy.
     */
    private lateinit var map: MapView

    /**
     * These layout references come from binding in onCreate. Picture-in-picture mode hides
     * barLayout and mainInfoLayout and shows pipLayout in their place.
     */
    lateinit var barLayout: AppBarLayout
    lateinit var infoLayout: RelativeLayout
    lateinit var widgetLayout: RelativeLayout
    lateinit var mainInfoLayout: RelativeLayout
    lateinit var navLayout: RelativeLayout
    /**
     * Built over relativeLayoutInfo. settings() toggles it, and the settings grid acts on clicks
     * only while it is expanded.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    lateinit var pipLayout: PipNavView

    /**
     * Latest progress from the navigator. When the navigator cannot give a remaining distance,
     * handleNewLocation falls back to its first section's remaining distance.
     */
    private var routeProgress: RouteProgress? = null
    /**
     * The selected route from the calculated routes. recalculateRoute swaps its route list after a
     * successful recalculation, and fromBegining is cleared once the start is reached.
     */
    private var route: RouteExtended? = null
    private var startCity: City? = null
    private var destinationCity: City? = null
    /**
     * A working copy of LocalData.pointsOfInterest, or empty when that is null. getPOI removes
     * each entry the first time it comes within range, so no POI is announced twice in one trip.
     */
    private var pois: MutableList<PointOfInterest> = LocalData.pointsOfInterest?.toMutableList() ?: ArrayList()
    /**
     * Queue of POIs waiting for the banner. The head is the one shown; showPOI drops it after 10 s
     * and the next location update shows the following one.
     */
    private var poisForShow: MutableList<PointOfInterest> = mutableListOf()
    /**
     * POIs already announced this trip. onDestinationReached searches it for a POI at the
     * destination coordinates.
     */
    private val poisNotified: MutableList<PointOfInterest> = mutableListOf()
    /**
     * Radius in metres: a POI closer than this to the current position is announced by getPOI.
     */
    private val POI_NOTIFICATION_DISTANCE = 250.0
    private var firstRun = true


    /**
     * Lets a map tap find the POI behind the picked marker. Markers added outside addPOIsToMap,
     * such as the finish pin, are absent, so tapping them does nothing.
     */
    internal val mapMarkersPOI = HashMap<MapMarker, PointOfInterest>()

    /**
     * Null until startNavigation creates it. Callbacks reach it through ?. or after that point.
     */
    private var navigator: VisualNavigator? = null
    private var voiceAssistant: VoiceAssistant? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Cache of decoded marker images per drawable id, filled by mapImage.
     */
    private val mapImagesByResource = mutableMapOf<Int, MapImage>()

    /**
     * True while the POI detail panel is open. It decides whether back closes the panel or ends
     * navigation.
     */
    private var isPoiDetailFragment = false

    /**
     * Set by every location update and cleared in onResume. The check posted by
     * locationNotDetectedMessage reads it 20 s later.
     */
    private var RECIEVED_LOCATION = false
    /**
     * Posts restoreTracking 5 s after the last pan gesture. Pending posts are cleared before each
     * new one.
     */
    var trackingRestoreHandler: Handler = Handler()
    /**
     * True while panning has removed the camera behavior. restoreTracking acts only when it is
     * set.
     */
    var trackingPaused = false

    /**
     * Fires every 30 s on the timer's own thread. posUpdatesNum counts location updates in between
     * and is reset after each check.
     */
    var posCheckTimer: Timer? = null
    var posUpdatesNum = 0

    /**
     * Deviation distance in metres from the previous onRouteDeviation call. A recalculation by
     * growth requires the new distance to exceed it.
     */
    var lastDeviationDistance = 0
    /**
     * Time of the latest deviation reading of 20 m or less. A reading over 20 m more than 5 s
     * after it triggers recalculation.
     */
    var lastDeviationTime: Date? = null

    /**
     * Sets up everything except the map scene and navigator. Those start only after the permission
     * result runs initialize, so no navigation events arrive before then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a shared SDK engine no map or navigator can be built. The activity returns to
        // the dashboard and finishes before injecting or inflating anything.
        if (SDKNativeEngine.getSharedInstance() == null) {
            val intent = Intent(this, DashboardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            return
        }

        // Injection must come before locationProvider is configured a few lines below.
        Application.netComponent.inject(this)

        binding = ActivityNavigateBinding.inflate(layoutInflater)
        setContentView(binding.root)


        barLayout = binding.appBarLayout
        infoLayout = binding.infoLayout
        widgetLayout = binding.navigationHeadContext
        mainInfoLayout = binding.relativeLayoutInfo
        pipLayout = binding.pipLayout

        // Requests navigation-grade accuracy and hands the provider this activity.
        // Positioning-stop is disabled here and enabled again in stop().
        locationProvider.setAccuracy(LocationAccuracy.NAVIGATION)
        locationProvider.engineInitialized(this)

        locationProvider.disableStopPositioning()

        // Navigation follows the calculated route selected in ShowRouteActivity, so calculatedRoutes
        // must be set and hold a selected route before this activity starts.
        route = Utils.getCalculatedRoutes()!!.first { it.selected }

        // Both extras are read with !!, so the starting intent must carry an extras bundle.
        // initialize uses destinationCity with !! for the finish marker.
        startCity = intent.extras!!.getParcelable(START_CITY)
        destinationCity = intent.extras!!.getParcelable(DESTINATION_CITY)
        // Restores the POI time stamps that onDestroy writes back to LocalData.timeStampsList.
        PointOfInterestTimeStalker.timeStamps = LocalData.timeStampsList
        Log.d(TAG, "poistalker timeStamps count ${LocalData.timeStampsList?.size ?: 0}")
        // Recalculations and stops are per-trip counters and are reset here. totalKilometres is
        // set only when null, so it carries over between trips.
        LocalData.numberOfRecalculations = 0
        LocalData.numberOfStops = 0
        if(LocalData.totalKilometres == null){
            LocalData.totalKilometres = 0.0
        }

        // The grid's adapter supplies buttons whose view tags are compared with string resources
        // in the click handler below.
        val gvSettings: GridView = binding.gridViewSettingsButtons
        gvSettings.adapter =
            DashboardButtonsAdapter(this, DashboardButtonsAdapter.GRID.NAVIGATE_SETTINGS)
        // Clicks count only while the sheet is expanded; a collapsed or sliding sheet ignores
        // them. The clicked view's tag picks the action, and any tag that matches no known string
        // shows a toast.
        gvSettings.setOnItemClickListener { adapterView, view, i, l ->
            if (this@NavigateActivity.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                Log.d(TAG, "bottom sheet " + view.tag)
                // The legal, settings, saved-trips and important buttons open their screens over
                // navigation. Only the menu entry ends navigation.
                if (view.tag == this@NavigateActivity.resources.getString(R.string.navigation_settings_legal)) {
                    this@NavigateActivity.startActivity(Intent(
                        this@NavigateActivity,
                        LegalActivity::class.java
                    ))
                } else {
                    // stop() finishes this activity and removes its task before the dashboard is
                    // started with the openMenu extra.
                    if (view.tag == this@NavigateActivity.resources.getString(R.string.menu)) {
                        this@NavigateActivity.stop()
                        Analytics.Navigate.menu()
                        val intent = Intent(this@NavigateActivity, DashboardActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("openMenu", true)
                        startActivity(intent)
                    } else if (view.tag == this@NavigateActivity.resources.getString(R.string.navigation_settings_close)) {
                        Analytics.Navigate.settings()
                        this@NavigateActivity.startActivity(Intent(
                            this@NavigateActivity,
                            SettingsActivity::class.java
                        ))
                    } else if (view.tag == this@NavigateActivity.resources.getString(R.string.navigation_settings_saved_trips)) {
                        this@NavigateActivity.startActivity(Intent(
                            this@NavigateActivity,
                            SavedTripsActivity::class.java
                        ))
                    } else if (view.tag == this@NavigateActivity.resources.getString(R.string.navigation_settings_important)) {
                        Analytics.Navigate.important()
                        this@NavigateActivity.startActivity(Intent(
                            this@NavigateActivity,
                            ImportantActivity::class.java
                        ))
                    } else {
                        Toast.makeText(this@NavigateActivity, "not supported yet", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Tapping the banner opens the detail for the head of poisForShow, which is the POI the
        // banner is showing.
        binding.poiView.setOnClickListener {
            openPOIDetail(poisForShow.first())
        }

        // While the sheet is dragged, onSlide cross-fades the info header and the menu.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.relativeLayoutInfo)
        bottomSheetBehavior.setBottomSheetCallback(this.bottomSheetCallback)

        binding.textViewDirectionText.text = ""
        binding.textViewDirectionDistance.text = ""

        // These placeholder texts stay until the first location and progress updates replace them.
        binding.textViewInfoStreet.text  = "starting navigation"
        binding.textViewInfoSpeed.text  = "0"
        binding.textViewInfoUnit.text  = "mph"
        binding.textViewInfoDistance.text  = "0.0"
        binding.textViewInfoDistanceLabel.text  = "miles to finish"

        // The map view needs onCreate forwarded with the saved state before any scene is loaded on
        // it.
        map = findViewById(R.id.mapView)
        map.onCreate(savedInstanceState)


        // In the shown code, initialize runs only from the onRequestPermissionsResult lambda
        // passed here.
        PermissionsChecker.checkPermissions(this, onRequestPermissionsResult);

        // Every 30 s: too few position updates means the position is not being received
        posCheckTimer = Timer("posCheckTimer", false)
        // The check runs off the UI thread, so the dialog is posted with runOnUiThread. The first
        // check comes 30 s after start. With 1 update in a window the dialog shows; with 2 it does
        // not. Each window is counted on its own because the counter is reset after the check.
        posCheckTimer!!.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "posUpdatesNum: $posUpdatesNum")
                if (posUpdatesNum < 2) {
                    runOnUiThread {
                        showCouldNotDetermineYourLocationDialog()
                    }
                }
                posUpdatesNum = 0
            }
        }, 30000, 30000)
    }

    /**
     * In picture-in-picture or multi-window mode, a new intent starts this activity again with
     * REORDER_TO_FRONT. That brings the running instance forward instead of creating a second one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val isPipModeEnabled = isInPictureInPictureMode() || isInMultiWindowMode()
        if (isPipModeEnabled) {
            val newIntent = Intent(this, NavigateActivity::class.java)
            newIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(newIntent)
        }
    }

    /**
     * Collapsed goes to expanded. Any other state, expanded or dragging, goes to collapsed.
     */
    fun settings(sender: View?) {
        if (this.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        } else {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * onStateChanged does nothing; only the slide offset drives the views.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, i: Int) {
            }

            // slideOffset runs from 0 when collapsed to 1 when expanded. At 0.25 the info header
            // and arrow get alpha 0.75, while the menu and close arrow get 0.25.
            override fun onSlide(view: View, slideOffset: Float) {
                val infoAlpha = 1.0f - slideOffset
                infoLayout!!.setAlpha(infoAlpha)
                binding.imageViewInfoArrow.setAlpha(infoAlpha)
                binding.menuLayout.setAlpha(slideOffset)
                binding.imageViewInfoArrowClose.setAlpha(slideOffset)
            }
        }

    /**
     * super is never called. Back either closes the POI detail with a slide-down animation or ends
     * navigation through stop(), which finishes the activity itself.
     */
    override fun onBackPressed() {
        if (isPoiDetailFragment) {
            val outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
            binding.poiDetailFragment.startAnimation(outAnimation)
            outAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    binding.poiDetailFragment.visibility = View.GONE
                    isPoiDetailFragment = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        else {
            stop()
        }
    }

    /**
     * Set when the user leaves for picture-in-picture and again when that mode ends. stop() then
     * brings the launcher task to the front before removing this task.
     */
    private var restoreStack = false

    /**
     * Reports break and recalculation counts before the shared stop(). String.format prints a null
     * count as "null".
     */
    fun stop(sender: View?) {
            Analytics.Navigate.stop(
                String.format(
                    "Breaks: %d ;Recalculations: %d",
                    LocalData.numberOfStops,
                    LocalData.numberOfRecalculations
                )
            )
            stop()
        }

    /**
     * Order matters: break analytics are sent, then numberOfStops is cleared to null, then
     * rendering and location listening stop. The route is cleared and positioning-stop is enabled
     * again. finishAndRemoveTask ends the activity and drops its task from recents; onDestroy then
     * repeats the navigator shutdown, which tolerates a null route.
     */
    fun stop() {
        Log.i(TAG, "stop()")

        val numberOfBreaks = LocalData.numberOfStops
        if(numberOfBreaks != null){
            Analytics.Navigate.numberOfBreaks(numberOfBreaks)
            LocalData.numberOfStops = null
        }

        this.saveKm()
        if (this.navigator != null) {
            navigator!!.stopRendering()
        }
        locationProvider.removeListener()

        navigator?.route = null
        locationProvider.enableStopPositioning()

        if(restoreStack) {
            navToLauncherTask(this)
        }

        finishAndRemoveTask()
    }

    /**
     * Scans the app's tasks in the order ActivityManager returns them. It brings the first task
     * whose base intent has CATEGORY_LAUNCHER to the front. With no such task, nothing moves.
     */
    fun navToLauncherTask(appContext:Context):Unit {
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getAppTasks()
        for (task in tasks) {
            val baseIntent = task.getTaskInfo().baseIntent
            val categories = baseIntent.getCategories()
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                task.moveToFront()
                break
            }
        }
    }
    /**
     * Makes saveKm run its body once, although both stop() and onDestroy call it.
     */
    private var hasBeenSaved: Boolean = false

    /**
     * Only logs the total. The !! holds because onCreate sets totalKilometres to 0.0 when it is
     * null.
     */
    private fun saveKm() {
        if (!this.hasBeenSaved) {
            this.hasBeenSaved = true
            Log.d(TAG, "Total kilometres " + LocalData.totalKilometres!!)
        }
    }

    /**
     * The scheme follows LocalData.nightMode. Everything after loading runs inside the scene
     * callback. On a load error the error is printed and reported to analytics, and navigation
     * never starts.
     */
    private fun initialize() {
        Log.i(TAG, "initialize()")

        val mapStyle: MapScheme =
            if (LocalData.nightMode) MapScheme.NORMAL_NIGHT else MapScheme.NORMAL_DAY
        map.mapScene.loadScene(mapStyle,
            MapScene.LoadSceneCallback { mapError ->
                if (mapError == null) {
                    Log.i(TAG, "Map scene loaded")

                    // With a last known fix the camera starts close at zoom 18 on the user.
                    // Otherwise it shows the route start at zoom 14.
                    if(locationProvider.lastKnownLocation != null) {

                        map.camera.lookAt(
                            locationProvider.lastKnownLocationGeoCoordinate()!!,
                            MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 18.0)
                        )
                    }
                    else{
                        map.camera.lookAt(
                            route!!.start!!.asGeoCoordinate(),
                            MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 14.0)
                        )
                    }

                    Log.i(TAG, "OnEngineInitListener.Error.NONE")


                        val mapImage: MapImage =
                            mapImage(R.drawable.navigation_map_finish_pointer)
                        // The anchor (0.5, 1.0) is the image's horizontal centre and bottom edge,
                        // so the pin's tip sits on the destination coordinate.
                        val anchor2d = Anchor2D(0.5, 1.0)
                        val marker = MapMarker(destinationCity!!.asGeoCoordinate(), mapImage, anchor2d)
                        map.mapScene.addMapMarker(marker)

                        // This also installs the tap and pan gesture listeners, because
                        // addPOIsToMap sets them up.
                        addPOIsToMap(pois)
                        poisForShow.clear()

                    // Navigation follows the first Route in the selected RouteExtended's list.
                    startNavigation(route!!.route.first())
                } else {
                    val errorMessage: String = "ERROR: Cannot initialize Map Fragment: " + mapError
                    println(errorMessage)
                    Analytics.Navigate.initializeMapError()
                }
            })
    }

    /**
     * Forwards to the lambda above, which starts initialize, then to the framework.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        this.onRequestPermissionsResult.invoke(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Builds a new VisualNavigator on each call. The navigator gets the camera profile and speed
     * warnings, and this activity becomes every listener. Colors follow night mode. Map data for
     * the route corridor is prefetched and the voice is set up. The location listener is
     * registered, and the route is assigned before rendering starts on the map.
     */
    fun startNavigation(route: Route) {
        Log.d(TAG, "startNavigation")

        this.navigator = VisualNavigator()

        locationProvider.setLocationListener(this)
        navigator!!.setCameraBehavior(speedProfile())
        // SpeedWarningOptions is built from a default SpeedLimitOffset. SPEED_LIMIT_EXCEEDED
        // reaches onSpeedWarningStatusChanged according to these options.
        navigator!!.setSpeedWarningOptions(
            SpeedWarningOptions(
                SpeedLimitOffset()
            )
        )

        navigator!!.routeDeviationListener = this
        navigator!!.roadTextsListener = this
        navigator!!.speedLimitListener = this
        navigator!!.speedWarningListener = this
        navigator!!.routeProgressListener = this
        navigator!!.roadAttributesListener = this
        navigator!!.navigableLocationListener = this
        navigator!!.interpolatedLocationListener = this
        navigator!!.eventTextListener = this
        navigator!!.milestoneStatusListener = this
        navigator!!.destinationReachedListener = this
        navigator!!.offRoadProgressListener = this
        navigator!!.roadSignWarningListener = this
        navigator!!.environmentalZoneWarningListener = this
        if (LocalData.nightMode) {
            navigator!!.colors = VisualNavigatorColors.nightColors()
        } else {
            navigator!!.colors = VisualNavigatorColors.dayColors()
        }

        // Downloads map data for a corridor around the route's vertices. Progress is logged and a
        // toast appears when it completes. Navigation does not wait for it.
        val routePrefetcher = RoutePrefetcher(SDKNativeEngine.getSharedInstance()!!)
        routePrefetcher.prefetchGeoCorridor(GeoCorridor(route.geometry.vertices), object : PrefetchStatusListener {
            override fun onProgress(progress: Int) {
                Log.d(this@NavigateActivity.TAG, "prefetch progress $progress")
            }

            override fun onComplete(error: MapLoaderError?) {
                Log.d(this@NavigateActivity.TAG, "prefetch complete $error")
                Toast.makeText(this@NavigateActivity, "prefetch complete", Toast.LENGTH_SHORT).show()

            }

        })

        // A null LocalData.voice falls back to 0. setVoiceID builds the VoiceAssistant, whose
        // callback sets the maneuver notification language and units.
        setVoiceID(LocalData.voice?.first ?: 0L)

        Application.isNavigationOn = true
        // On an emulator this only raises Application.isNavigationOn through
        // startForegroundService. On a device the location listener is registered again unless
        // route simulation is on.
        if (Utils.isEmulator()) {
            Log.d(TAG, "isEmulator")
            startForegroundService()
        } else {
            try {
                if(!LocalData.simulateRoute) {
                    locationProvider.setLocationListener(this)
                }
            } catch (e: RuntimeException) {
                Log.w(TAG, "RuntimeException", e)
                // A RuntimeException from registering is logged. The user sees a toast only when
                // LocalData.testBratislavaEnabled is set.
                if (LocalData.testBratislavaEnabled) {
                    Toast.makeText(this, "Could not start navigation", Toast.LENGTH_LONG).show()
                }
            }
        }


        // The route has to be set before startRendering, which draws this route on the map.
        navigator!!.route = route
        navigator!!.startRendering(map)

    }

    /**
     * Each ProfileValue maps a speed range in metres per second to a zoom level and a tilt in
     * degrees. Neighbouring ranges overlap: 6.6–7.3, 17.15–18.96 and 29–32.1. At 10 m/s (36 km/h)
     * the camera uses zoom 18.5 with 40° tilt. Above 29 m/s it stays at zoom 18 and 45°.
     */
    private fun speedProfile(): CameraBehavior {
        val cameraBehavior = SpeedBasedCameraBehavior()
        cameraBehavior.setProfile(
            listOf<SpeedBasedCameraBehavior.ProfileValue>(
                SpeedBasedCameraBehavior.ProfileValue(
                    0.0,
                    7.3,
                    MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 19.0),
                    35.0
                ),
                SpeedBasedCameraBehavior.ProfileValue(
                    6.6,
                    18.96,
                    MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 18.5),
                    40.0
                ),
                SpeedBasedCameraBehavior.ProfileValue(
                    17.15,
                    32.1,
                    MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 18.0),
                    45.0
                ),
                SpeedBasedCameraBehavior.ProfileValue(
                    29.0,
                    291.375,
                    MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 18.0),
                    45.0
                )
            )
        )
        return cameraBehavior
    }

    /**
     * Follows currentManeuver and is assigned whenever the two differ in onRouteProgressUpdated.
     */
    private var lastManeuver: Maneuver? = null

    /**
     * The maneuver after the next one, taken from the second maneuverProgress entry when there is
     * one.
     */
    private var upcomingManeuver: Maneuver? = null



    fun setRouteAndNavigate(route: Route) {
        Log.d(TAG, "setRouteAndNavigate")
    }

    /**
     * True while a Router request from recalculateRoute is pending. Deviation callbacks and
     * upper-panel updates skip their work while it is set. Router success or failure clears it,
     * and so does dismissRecalculatingRouteStatus.
     */
    private var recalculatingRoute = false

    /**
     * The recalculating banner is shown before any early return. progressDialog is used only
     * through ?., so those calls do nothing while it is null. Each call, retries included, adds 1
     * to numberOfRecalculations; onCreate reset it to 0, so the !! holds. currentLocation must
     * already hold a fix.
     */
    fun recalculateRoute(deviation: RouteDeviation, retryCount:Int = 0) {
        Log.i(TAG, "recalculateRoute deviation: $deviation")
        showRecalculatingRouteStatus()
        // An existing failure dialog that is no longer showing ends the attempt here. A showing
        // one is dismissed before the new request.
        if (this.failedDialog != null && !this.failedDialog!!.isShowing()) {
            return
        }
        if (!isFinishing()) {
            if (this.failedDialog != null) {
                this.failedDialog!!.dismiss()
            }

            // Only the first attempt sets the generic texts. Retries keep the failure message that
            // onFailure wrote.
            if (retryCount == 0) {
                this.progressDialog?.setTitle("Calculating..")
                this.progressDialog?.setMessage("App is calculating routes, please wait.")
            }
            if (!this.isFinishing()) {
                this.progressDialog?.show()
            }
        }
        if (route != null) {
            Log.i(TAG, "routeExtended != null")
            LocalData.numberOfRecalculations = LocalData.numberOfRecalculations!! + 1

            recalculatingRoute = true

            // A fresh Router is made per attempt. It starts from the raw current position toward
            // the route's destination, passing the stored waypoints and the fromBegining and
            // offline flags.
            val router = Router()
            router.calculateRoute(currentLocation!!.coordinates, route!!.destination?.asGeoCoordinate(),
                route!!.waypoints, false, route!!.fromBegining,
                LocalData.offlineReady,
                true, object : Router.RouterListener {
                    override fun onSuccess(
                        routeSuccess: List<Route>,
                        numberOfUsedWaypoints: List<com.here.sdk.routing.Waypoint>
                    ) {
                        Log.i(TAG, "onSuccess: numberOfUsedWaypoints: " + numberOfUsedWaypoints.size)
                        recalculatingRoute = false
                        // The navigator switches to the first returned route. The RouteExtended
                        // keeps the whole list, so later recalculations and destination checks use
                        // it.
                        navigator?.route = routeSuccess.first()
                        route!!.route = routeSuccess
                        if (!this@NavigateActivity.isFinishing) {
                            progressDialog?.dismiss()
                        }
                    }

                    // Every failure clears the pending flag and records its details as Crashlytics
                    // custom keys plus a logged exception. With retryCount 0, 1 or 2 another
                    // attempt starts. At 3 an alert replaces the progress dialog, so one trip can
                    // make four attempts.
                    override fun onFailure(
                        description: String?,
                        error: RoutingError?,
                        details: RouterError?
                    ) {
                        Log.i(TAG, "onFailure: description $description")
                        recalculatingRoute = false

                        // The progress dialog is closed only on the final failure. During retries
                        // it stays up with the updated message.
                        if (!this@NavigateActivity.isFinishing && progressDialog != null && progressDialog!!.isShowing && retryCount >= 3) {
                            progressDialog?.dismiss()
                        }
                        FirebaseCrashlytics.getInstance().setCustomKey("Description", description ?: "")
                        FirebaseCrashlytics.getInstance().setCustomKey("Error", "" + error.toString())
                        FirebaseCrashlytics.getInstance().setCustomKey("Start", (currentLocation?.toString() ?: route!!.start?.asGeoCoordinate().toString()))
                        FirebaseCrashlytics.getInstance().setCustomKey("Destination", route!!.destination?.asGeoCoordinate().toString())
                        FirebaseCrashlytics.getInstance().setCustomKey("Route", route!!.toString())
                        FirebaseCrashlytics.getInstance().setCustomKey("Details from Router", details.toString())
                        FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)
                        FirebaseCrashlytics.getInstance().recordException(Exception("NavigateActivity calculateRoutesIfPossible failed"))
                        FirebaseCrashlytics.getInstance().log("NavigateActivity calculate error: $error")
                        if (retryCount < 3) {
                            if (!this@NavigateActivity.isFinishing) {
                                progressDialog?.setTitle("Calculating route..")
                                Analytics.Navigate.calculationError()
                                var message = "Failed to calculate route. Trying again." + if (retryCount > 0) " (" + retryCount + ")" else ""
                                // OFFLINE and SERVER_UNREACHABLE replace the retry message with a
                                // network message. Example: the first failure says "Trying
                                // again.", and a failure on retry 1 appends " (1)".
                                if (error != null && (error == RoutingError.OFFLINE || error == RoutingError.SERVER_UNREACHABLE)) {
                                    message = "Failed to calculate route: Network not accessible."
                                }
                                progressDialog?.setMessage(message)
                                if (!this@NavigateActivity.isFinishing) {
                                    progressDialog?.show()
                                }
                            }
                            // Recursion passes the same deviation with the count raised by one.
                            // The recursive call shows the banner again and counts another
                            // recalculation.
                            this@NavigateActivity.recalculateRoute(deviation, retryCount + 1)
                        } else {
                            Analytics.Navigate.calculationError()
                            AlertDialog.Builder(this@NavigateActivity)
                                .setTitle("Failed to calculate route")
                                .setMessage("Failed to calculate route. " + description + ". Please make sure you have active internet connection or download offline maps.")
                                .setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.create().show()
                        }
                    }

                    override fun onProgress(percentage: Int) {
                    }
                })
            return
        }
        // Without a selected route nothing is requested, and only the progress dialog is
        // dismissed.
        Log.d(TAG, "routeParcelable == null")
        progressDialog?.dismiss()
    }

    /**
     * recalculateRoute returns early while this dialog exists but is not showing, and dismisses it
     * when it is showing.
     */
    private var failedDialog: AlertDialog? = null

    /**
     * formattedDistanceSeparated returns the number and its label as a pair. A null distance is
     * passed on as a null Double.
     */
    fun updateBottomScreenInfo(distanceToDestination: Int?, currentStreetName: String?) {
        val mu = Utils.formattedDistanceSeparated(distanceToDestination?.toDouble(), LocalData.metricUnits)
        binding.textViewInfoDistance.text = mu.first
        binding.textViewInfoDistanceLabel.text = mu.second
        binding.textViewInfoStreet.text = currentStreetName
    }

    /**
     * Speeds are compared in the unit the caller passes; handleNewLocation passes metres per
     * second. A null speed leaves the stop state alone but still formats the display.
     */
    fun updateBottomSpeedInfo(originalSpeed: Double?) {

        val su = Utils.formattedSpeedSeparated(originalSpeed, LocalData.metricUnits)

        // A stop longer than 5 minutes counts as a break
        if(originalSpeed != null){
            // Below 5 starts a stop timer if none runs. Above 10 ends it, and counts a break when
            // over 300 s passed. Between 5 and 10 nothing changes. Example: below 5 at t=0 and
            // above 10 at t=400 s gives one break; at t=200 s it only clears the timer.
            if(originalSpeed < 5 && LocalData.stopTime == null){
                LocalData.stopTime = Date().time
            }
            else if(originalSpeed > 10 && LocalData.stopTime != null && (Date().time - Date(LocalData.stopTime!!).time)/1000 > 300){
                if(LocalData.numberOfStops == null){
                    LocalData.numberOfStops = 0
                }
                LocalData.numberOfStops = LocalData.numberOfStops!! + 1
                LocalData.stopTime = null
            }
            else if(originalSpeed > 10 && LocalData.stopTime != null){
                LocalData.stopTime = null
            }
        }

        binding.textViewInfoSpeed.text = su.first
        binding.textViewInfoUnit.text = su.second

    }

    fun updateUpperScreenInfo(image: ManeuverAction?, nextStreetName: String?, distanceToNextManeuver: Int) {
            Log.d(TAG, "updateUpper ${image?.ordinal ?: -1} nextRoad ${nextStreetName ?: "-"} distancetoNext $distanceToNextManeuver")

        // A maneuver action with no icon is treated as a recalculation in progress. Any piece that
        // is present hides the recalculating banner again.
        val imageResource = Utils.getImageForManeuverIcon(image)
        if (imageResource != null) {
            dismissRecalculatingRouteStatus()

            binding.imageViewDirection.setImageResource(imageResource)
            // The tag keeps the drawable id so the shown icon can be read back from the view.
            binding.imageViewDirection.tag = imageResource

            pipLayout.mDirectionIcon.setImageResource(imageResource)

        } else {
            showRecalculatingRouteStatus()
        }

        if (nextStreetName != null) {
            dismissRecalculatingRouteStatus()
            binding.textViewDirectionText.text = nextStreetName.trim()
            pipLayout.mDirectionText.text = nextStreetName.trim()

            android.util.Log.d("UPDATE", nextStreetName.trim())

        }

        // Distances of 999999 and above are treated as no value. The picture-in-picture view
        // splits the formatted text at spaces, taking the first part as the number and the second
        // as the unit. It needs at least two parts: a text "250 m" gives "250" and "m".
        if (distanceToNextManeuver < 999999) {
            dismissRecalculatingRouteStatus()

            binding.textViewDirectionDistance.text = Utils.formattedDistance(
                distanceToNextManeuver.toDouble(),
                LocalData.metricUnits
            )
            pipLayout.mDistanceText.text = binding.textViewDirectionDistance.text.toString().split(" ").toTypedArray()[0]
            pipLayout.mDistanceUnit.text = binding.textViewDirectionDistance.text.toString().split(" ").toTypedArray()[1]

            android.util.Log.d("UPDATE", binding.textViewDirectionDistance.text.toString())

        }

    }

    /**
     * Besides hiding the banner, this clears recalculatingRoute. A maneuver update during a
     * pending Router request therefore allows a new recalculation.
     */
    fun dismissRecalculatingRouteStatus() {
        if (binding.reclalculatingView.visibility == View.VISIBLE) {
            binding.reclalculatingView.visibility = View.GONE
        }
        recalculatingRoute = false
    }

    fun showRecalculatingRouteStatus() {
        binding.reclalculatingView.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy stop()")
        // This clears isNavigationOn, stores the POI time stamps, stops the navigator and releases
        // the tone generator and the map view. Cancelling the timer keeps its task from showing a
        // dialog after destroy.
        stopForegroundService()
        Application.isNavigationOn = false
        // Saves the time stamps that onCreate loads back into PointOfInterestTimeStalker on the
        // next trip.
        LocalData.timeStampsList = PointOfInterestTimeStalker.timeStamps
        this.saveKm()
        if (this.navigator != null) {
            navigator!!.stopRendering()
            navigator!!.route = null

        }

        // Cancelling stops the 30 s check, which could otherwise show a dialog for a destroyed
        // activity.
        posCheckTimer?.cancel()
        toneGenerator?.release()
        // The map is unset when onCreate returned early for a missing SDK engine.
        if (::map.isInitialized) map.onDestroy()
        super.onDestroy()

    }

    private var m_foregroundServiceStarted = false



    /**
     * Only raises Application.isNavigationOn when it is down. stopForegroundService lowers it
     * again.
     */
    private fun startForegroundService(){
        if(!Application.isNavigationOn){
            Application.isNavigationOn = true
        }
    }

    private fun stopForegroundService(){
        if(Application.isNavigationOn){

            Application.isNavigationOn = false

        }
    }

    /**
     * Needs both coordinates; otherwise the banner stays hidden. Types that are not listed, such
     * as "Sign", get the landmark icon.
     */
    fun showPOI(poi: PointOfInterest, poiCoordinates: GeoCoordinates?, currentLocation: Location?){

        Log.d(TAG, "POI POI")
        if(poiCoordinates != null && currentLocation != null){

            binding.poiView.visibility = View.VISIBLE

            // Straight-line distance from the raw position to the POI.
            var distance = currentLocation.coordinates.distanceTo(poiCoordinates)
            binding.poiDistance.text = Utils.formattedDistance(distance, LocalData.metricUnits)
            binding.poiTitle.text = poi.name

            when(poi.type){
                "Attraction" -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_attraction)
                "Museum" -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_museum)
                "Abandoned Place" -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_abandoned)
                "Landmark" -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_landmark)
                "Motel" -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_motel)
                "Restaurant" -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_restaurant)
                "Abandoned" -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_abandoned)
                "Closed" -> binding.poiLogo.setImageResource(R.drawable.poi_detail_icon_closed)

                else -> binding.poiLogo.setImageResource(R.drawable.infolabel_poi_landmark)
            }

            // After 10 s the head of the queue is dropped and the banner hidden. The next location
            // update finds the banner gone and shows the next queued POI, if any.
            Handler().postDelayed({
                if(poisForShow.isNotEmpty()) poisForShow.removeAt(0)
                dismissPOI()
            }, 10_000)

        }
    }

    /**
     * Leaving with Home enters picture-in-picture at a 230:210 aspect ratio.
     */
    override fun onUserLeaveHint() {
        Log.d(TAG, "onUserLeaveHint")
        // From API 26 on, leaving via Home enters picture-in-picture and sets restoreStack, so
        // stop() brings the launcher task forward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            restoreStack = true
            val params = PictureInPictureParams.Builder()
            params.setAspectRatio(Rational(230, 210))
            // The source hint covers the direction icon's size from the window's top-left corner.
            params.setSourceRectHint(Rect(0, 0, binding.imageViewDirection.width, binding.imageViewDirection.height))
            enterPictureInPictureMode(params.build())
        }
    }

    /**
     * Only in picture-in-picture mode does a configuration change toggle the PIP view's
     * view-bounds adjustment.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d(TAG, "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        if (isPipModeOn) {
            pipLayout.toggleAdjustViewBounds()
        }
    }



    /**
     * Mirrors the latest onPictureInPictureModeChanged value for onConfigurationChanged.
     */
    private var isPipModeOn = false
    /**
     * In picture-in-picture mode only pipLayout stays visible. The map, app bar, info sheet and
     * POI panel are hidden. Leaving the mode resets pipLayout's mAdjustViewBounds and shows the
     * full layout again.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        Log.d(TAG, "onPictureInPictureModeChanged")
        isPipModeOn = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            pipLayout.visibility = View.VISIBLE
            map.visibility = View.GONE
            barLayout.visibility = View.GONE
            binding.poiDetailFragment.visibility = View.GONE
            mainInfoLayout.visibility = View.GONE
        } else {
            restoreStack = true
            pipLayout.mAdjustViewBounds = false
            pipLayout.visibility = View.GONE
            map.visibility = View.VISIBLE
            barLayout.visibility = View.VISIBLE
            mainInfoLayout.visibility = View.VISIBLE
            binding.poiDetailFragment.visibility = View.VISIBLE
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Replaces whatever fragment the container holds, under the tag "detailFragment". The panel
     * then slides up and sits between the app bar and the info header. Example: app bar 200 px
     * tall and info header at y=1500 px give a panel at y=200, 1300 px tall.
     */
    fun openPOIDetail(poi: PointOfInterest){
        binding.poiDetailFragment.visibility = View.VISIBLE
        isPoiDetailFragment = true
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction();
        val detailFragment = PoiDetailAdapter.PoiDetailFragment.newInstance(
            poi,
            true
        )
        transaction.replace(R.id.poiDetailFragment, detailFragment, "detailFragment")
        transaction.commit()
        Analytics.Navigate.poi(poi.name)

        val upAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        binding.poiDetailFragment.startAnimation(upAnimation)
        binding.poiDetailFragment.y = barLayout.height.toFloat()
        val relativeParams = binding.poiDetailFragment.layoutParams
        relativeParams.height = (infoLayout.y - barLayout.height).toInt()
        binding.poiDetailFragment.layoutParams = relativeParams
    }

    /**
     * Refreshes only the banner distance, and only when both coordinates are known.
     */
    fun updatePOIdistance(poiCoordinates: GeoCoordinates?, currentLocation: Location?){
        Log.d(TAG, "updatePOIdistance")
        if(poiCoordinates != null && currentLocation != null) {
            val distance = currentLocation.coordinates.distanceTo(poiCoordinates)
            binding.poiDistance.text = Utils.formattedDistance(distance, LocalData.metricUnits)
        }
    }

    fun dismissPOI(){
        Log.d(TAG, "dismissPOI")
        binding.poiView.visibility = View.GONE
    }

    /**
     * Scans the POIs in list order and returns the first closer than POI_NOTIFICATION_DISTANCE.
     * That POI moves from pois to poisNotified. At most one POI is returned per call, so others in
     * range come out on later updates.
     */
    fun getPOI(currentLocation: GeoCoordinates?): PointOfInterest?{
        Log.d(TAG, "getPOI")
        if (currentLocation != null) {
            val iterator = pois.iterator()
            var index = 0
            while (iterator.hasNext()){
                val item = iterator.next()
                // Each POI must resolve to coordinates; the !! fails otherwise.
                val poiLocation = item.asGeoCoordinates()!!
                val distance = currentLocation.distanceTo(poiLocation)
                if(distance < POI_NOTIFICATION_DISTANCE){
                        // index tracks the iterator's position, so removeAt hits the current item.
                        // Returning at once means the iterator is never advanced after the list
                        // changed, which would throw ConcurrentModificationException.
                        pois.removeAt(index)
                        poisNotified.add(item)
                        return item
                }
                index++
            }
        }
        return null
    }

    /**
     * Acts only after a pan paused tracking, and installs a fresh speed-based camera profile.
     */
    fun restoreTracking() {
        Log.d(TAG, "restoreTracking")
        if(trackingPaused) {
            trackingPaused = false
            navigator?.setCameraBehavior(speedProfile())
        }
    }

    fun setVoiceDistanceUnits(toMetric: Boolean) {
        Log.d(TAG, "setVoiceDistanceUnits")
    }
    fun setVoiceIDx(id: Long?) {
        Log.d(TAG, "setVoiceID")
    }

    /**
     * getOrPut decodes each drawable once. Later markers with the same icon share the cached
     * MapImage.
     */
    private fun mapImage(id: Int) : MapImage {
        return mapImagesByResource.getOrPut(id) {
            MapImageFactory.fromResource(resources, id)
        }
    }

    /**
     * A null list returns before any gesture listener is installed, so then neither tapping nor
     * panning has its handlers.
     */
    fun addPOIsToMap(pois: List<PointOfInterest>?){
        if(pois == null){
            return
        }

        map.gestures.tapListener = TapListener { touchPoint ->
            val mapPickFilter = MapScene.MapPickFilter(listOf(MapScene.MapPickFilter.ContentType.MAP_ITEMS))
            // The pick area is a 4 by 4 square centred on the touch point: 2 units in each
            // direction.
            val touchAreaSize = 2.0
            val area = Rectangle2D(
                Point2D(
                    touchPoint.x - touchAreaSize,
                    touchPoint.y - touchAreaSize
                ),
                Size2D(touchAreaSize * 2, touchAreaSize * 2)
            )

            // Only map items are picked, and only the first picked marker is used. A marker
            // without an entry in mapMarkersPOI is ignored.
            map.pick(mapPickFilter, area, MapViewBase.MapPickCallback { pickResult ->
                val pickedMarker = pickResult?.mapItems?.markers?.firstOrNull() ?: return@MapPickCallback
                mapMarkersPOI[pickedMarker]?.let { openPOIDetail(it) }
            })
        }

        // Panning pauses camera tracking; it is restored after 5 s without panning
        map.gestures.panListener = PanListener { gestureState, origin, translation, velocity ->
                navigator?.setCameraBehavior(null)
                // A null camera behavior lets the user move the map freely.
                trackingPaused = true
                // Passing null removes every pending message of this handler. Continuous panning
                // keeps pushing the restore back, so it runs 5 s after the last pan event.
                trackingRestoreHandler.removeCallbacksAndMessages(null)
                trackingRestoreHandler.postDelayed(
                    Runnable {
                        restoreTracking()
                    },
                    5000
                )
        }

            // The type decides the marker icon. Types that are not listed get poi_detail_here, and
            // each POI must have coordinates.
            for (poi in pois) {

            var drawableId = R.drawable.navigation_map_poi_attraction
            when (poi.type) { "Attraction" -> drawableId = R.drawable.navigation_map_poi_attraction
                "Museum" -> drawableId = R.drawable.navigation_map_poi_museum
                "Abandoned Place" -> drawableId = R.drawable.navigation_map_poi_abandoned
                "Landmark" -> drawableId = R.drawable.navigation_map_poi_landmark
                "Sign" -> drawableId = R.drawable.navigation_map_poi_landmark
                "Motel" -> drawableId = R.drawable.navigation_map_poi_motel
                "Restaurant" -> drawableId = R.drawable.navigation_map_poi_restaurant
                "Abandoned" -> drawableId = R.drawable.navigation_map_poi_abandoned
                "Closed" -> drawableId = R.drawable.poi_detail_icon_closed
                else -> drawableId = R.drawable.poi_detail_here
            }

            val image = mapImage(drawableId)
            val anchor2d = Anchor2D(0.5, 1.0)
            val marker = MapMarker(poi.asGeoCoordinates()!!, image, anchor2d)
            mapMarkersPOI[marker] = poi
            map.mapScene.addMapMarker(marker)
        }

    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // The screen stays on while this activity is resumed.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The check is scheduled before RECIEVED_LOCATION is cleared, so it only counts locations
        // that arrive after this resume.
        locationNotDetectedMessage()
        RECIEVED_LOCATION = false
    }

    private fun setVoiceID(voiceId: Long) {
        // The callback's status is not read. It picks the language code, sets maneuver
        // notification options with metric or US imperial units, and tries that locale on the
        // speech engine, logging whether it is supported.
        voiceAssistant = VoiceAssistant(this) { status ->

            val languageCode = getLanguageCodeForDevice(VisualNavigator.getAvailableLanguagesForManeuverNotifications())
            navigator?.maneuverNotificationOptions =
                ManeuverNotificationOptions(languageCode, if(LocalData.metricUnits) UnitSystem.METRIC else UnitSystem.IMPERIAL_US)

            Log.d(
                TAG,
                "LanguageCode for maneuver notifications: " + languageCode
            )

            val locale = LanguageCodeConverter.getLocale(languageCode)
            val result = voiceAssistant!!.setLanguage(locale)
            if (result) {
                Log.d(
                    TAG,
                    "TextToSpeech engine uses this language: $locale"
                )
            } else {
                Log.e(
                    TAG,
                    "TextToSpeech engine does not support this language: $locale"
                )
            }
        }

    }

    /**
     * Two fallbacks lead to EN_US. One applies when the speech engine lacks the device locale, and
     * one when the converted code is not in the navigator's supported list. Example: a device
     * locale the engine cannot speak becomes en-US before conversion.
     */
    private fun getLanguageCodeForDevice(
        supportedVoiceSkins: List<LanguageCode?>
    ): LanguageCode {
        var locale = Locale.getDefault()

        val language = "en"
        val country = "US"
        if (!voiceAssistant!!.isLanguageAvailable(locale)) {
            android.util.Log.e(
                TAG,
                "TextToSpeech engine does not support: " + locale + ", falling back to EN_US."
            )
            locale = Locale(language, country)
        }

        val languageCode = LanguageCodeConverter.getLanguageCode(locale)
        if (!supportedVoiceSkins.contains(languageCode)) {
            android.util.Log.e(
                TAG,
                "No voice skins available for $languageCode, falling back to EN_US."
            )
            return LanguageCode.EN_US
        }

        return languageCode
    }


    /**
     * 20 s after each resume the dialog appears if no location arrived since then and the provider
     * has no last known location.
     */
    private fun locationNotDetectedMessage(){
        Handler().postDelayed({
            if(!RECIEVED_LOCATION && locationProvider.lastKnownLocation == null){
                showCouldNotDetermineYourLocationDialog()
            }
        }, 20000)
    }

    /**
     * The dialog is built every time but shown only when the activity is not finishing.
     */
    private fun showCouldNotDetermineYourLocationDialog() {
        Log.d(TAG, "showCouldNotDetermineYourLocationDialog")
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
        dialog.setMessage("Oops! We can't find your current GPS position. \n\nPlease, go to the app's Settings and change GPS-Networks / GPS. \n\nOr try to move to allow your device to find a GPS signal.")
        dialog.setNeutralButton("OK"
        ) { dialogInterface, i -> dialogInterface.dismiss() }
        val alertDialog: AlertDialog = dialog.create()

        if (!isFinishing) {
            alertDialog.show()
        }
    }

    /**
     * Raw position from the latest update. recalculateRoute starts new routes from it.
     */
    private var currentLocation: Location? = null

    /**
     * Runs on every fix. The navigator gets the location first, then the fix is counted for the 30
     * s check, POIs are detected and the banner updated, and the speed and stop tracking
     * refreshed. Last come the start-reached check for fromBegining routes and the finish check
     * for the last waypoint.
     */
    override fun handleNewLocation(location: Location) {

        currentLocation = location

        navigator?.onLocationUpdated(location)
        val currentGpsPosition = location.coordinates
        Log.i(TAG, "NavigationManager.PositionListener onPositionUpdated: " + currentGpsPosition.latitude + "," + currentGpsPosition.longitude)
        posUpdatesNum++

        RECIEVED_LOCATION = true

        val poi = getPOI(currentGpsPosition)
            if(poi != null) {
                poisForShow.add(poi)
        }

        // Called with a null poi when none is in range, together with the current position.
        PointOfInterestTimeStalker.addPOI(poi, currentGpsPosition)
        // With the banner hidden, the head of the queue is shown. While it is visible, only its
        // distance changes.
        if(binding.poiView.visibility == View.GONE){
            if(poisForShow.isNotEmpty()){
                val poiForShow = poisForShow.first()
                showPOI(poiForShow, poiForShow.asGeoCoordinates(), location)
            }
        }
        else{
            if(poisForShow.isNotEmpty()){
                updatePOIdistance(poisForShow.first().asGeoCoordinates(), location)
            }
        }


        updateBottomSpeedInfo(location.speedInMetersPerSecond)

        // fromBegining routes need at least one waypoint, which the !! on waypoints requires.
        // Under 100 m from the first waypoint the flag clears once.
        if(route?.fromBegining == true){

            var distanceToStart = navigator?.calculateRemainingDistanceInMeters(route!!.waypoints!!.first().asGeoCoordinate())
            // Falls back to the route length. If that is null too, 101 is used, so the under-100 m
            // test fails.
            if(distanceToStart == null){
              distanceToStart = navigator?.route?.lengthInMeters
            }
            if((distanceToStart?:101) < 100){
                route?.fromBegining = false
                Toast.makeText(this, "You have reached start of your route", Toast.LENGTH_SHORT).show()
                Log.d(TAG, "fromBegining == true => false, distance: ${distanceToStart}")
            }
        }

            // Remaining distance to the last waypoint, falling back to the current section's
            // remaining distance and then to the route length. Under 100 m the trip is reported
            // finished and the completed-route counters are raised.
            var distanceToDestination = route!!.waypoints?.let { navigator?.calculateRemainingDistanceInMeters(it.last().asGeoCoordinate()) }
            if(distanceToDestination == null){
                if (routeProgress != null) {
                    val sectionsProgresses = routeProgress!!.sectionProgress
                    val currentSectionProgress: SectionProgress? = sectionsProgresses.first()
                    if (currentSectionProgress != null) {
                        distanceToDestination = currentSectionProgress.remainingDistanceInMeters
                    } else {
                        distanceToDestination = navigator?.route?.lengthInMeters
                    }
                } else {
                    distanceToDestination = navigator?.route?.lengthInMeters
                }
            }
            if((distanceToDestination?:101) < 100){

                Analytics.Navigate.finished(
                    String.format(
                        "Breaks: %d ;Recalculations: %d",
                        LocalData.numberOfStops,
                        LocalData.numberOfRecalculations
                    )
                )
                LocalData.numberOfCompletedRoute = (LocalData.numberOfCompletedRoute ?: 0) + 1
                LocalData.newCompletedRoute = true
            }

    }



    /**
     * Messages from the location provider are only logged.
     */
    override fun handleMessage(message: String) {
        Log.d(TAG, "handleMessage ${message}")
    }

    private var currentManeuver: Maneuver? = null
    /**
     * Set by onDestinationReached. It stops street names and the maneuver panel from being
     * overwritten after arrival.
     */
    private var reachedDestination: Boolean = false

    /**
     * Measures how far the position is from the last on-route location, or from the route start
     * when the user never followed the route. Map-matched coordinates are preferred on both sides.
     */
    override fun onRouteDeviation(routeDeviation: RouteDeviation) {

        val currentLocation = routeDeviation.currentLocation.mapMatchedLocation?.coordinates ?: routeDeviation.currentLocation.originalLocation.coordinates
        val lastLocationOnRoute = routeDeviation.lastLocationOnRoute
        var currentGeoCoordinates: GeoCoordinates? = null

        if (lastLocationOnRoute != null) {
            currentGeoCoordinates = lastLocationOnRoute.mapMatchedLocation?.coordinates ?: lastLocationOnRoute.originalLocation.coordinates
        } else {
            android.util.Log.d(TAG, "User was never following the route. So, we take the start of the route instead.")
            currentGeoCoordinates =  navigator!!.route!!.sections[0].departurePlace.originalCoordinates
        }

        val distance = currentLocation!!.distanceTo(currentGeoCoordinates!!).toInt()
        android.util.Log.d(TAG, "RouteDeviation in meters is $distance")

        // Growth trigger: readings of 30 m then 60 m recalculate, because 60 > 30 and 60 > 50. A
        // steady 60 m does not.
        if(distance> lastDeviationDistance && distance > 50 && !recalculatingRoute ){
            recalculateRoute(routeDeviation)
        }
        lastDeviationDistance = distance


        // Off route for more than 5 s also triggers a recalculation
        if(distance > 20){
            // lastDeviationTime changes only at 20 m or less. Without such a reading this timed
            // trigger never fires. After one, it fires on every callback over 20 m once 5 s have
            // passed, unless a recalculation is pending.
            if(lastDeviationTime != null){
                if((Date().time - lastDeviationTime!!.time > 5000) && !recalculatingRoute) {
                    recalculateRoute(routeDeviation)
                }
            }
        }
        else{
            lastDeviationTime = Date()
        }

    }

    override fun onRoadTextsUpdated(roadTexts: RoadTexts) {
        Log.d(TAG, "onRoadTextsUpdated $roadTexts")
    }

    override fun onSpeedLimitUpdated(speedLimit: SpeedLimit) {
    }


    private var toneGenerator: ToneGenerator? = null

    /**
     * SPEED_LIMIT_EXCEEDED turns the speed text red and beeps when LocalData.speedWarning is on.
     * Every other status returns it to dark blue.
     */
    override fun onSpeedWarningStatusChanged(speedWarningStatus: SpeedWarningStatus) {
        if (speedWarningStatus === SpeedWarningStatus.SPEED_LIMIT_EXCEEDED) {
            // Volume 100 is the top of ToneGenerator's 0–100 range, and the tone lasts 150 ms.
            // One generator is kept for the activity and released in onDestroy.
            if(LocalData.speedWarning) (toneGenerator ?: ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).also { toneGenerator = it }).startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 150)
            binding.textViewInfoSpeed.setTextColor(resources.getColor(R.color.red))
        } else {
            binding.textViewInfoSpeed.setTextColor(resources.getColor(R.color.dark_blue))
        }
    }



    /**
     * Stores the progress for handleNewLocation. The first maneuverProgress entry is the next
     * maneuver and the second the one after. The remaining distance to the route's last vertex
     * fills the bottom sheet, falling back to section progress and then route length. The upper
     * panel updates unless a recalculation is pending, the destination is reached or no maneuver
     * is known.
     */
    override fun onRouteProgressUpdated(routeProgress: RouteProgress) {
        this.routeProgress = routeProgress

        val nextManeuvers: MutableList<ManeuverProgress> = routeProgress.maneuverProgress
        // Empty progress returns before anything is updated, so the panels keep their last values.
        if (nextManeuvers.isEmpty()) {
            Log.d(TAG, "No next maneuver available.")

            return
        } else {
            val nextManeuverIndex = nextManeuvers.first().maneuverIndex
            currentManeuver = navigator?.getManeuver(nextManeuverIndex)
            currentManeuverProgress = nextManeuvers.first()

            if (nextManeuvers.size > 1) {
                val upcomingManeuverIndex = nextManeuvers[1].maneuverIndex
                upcomingManeuver = navigator?.getManeuver(upcomingManeuverIndex)
            }

            val sectionsProgresses = routeProgress.sectionProgress
            var distanceToDestination: Int? = null
            if (navigator != null) {
                // The navigator's route must be set here, because this runs with a !! on it.
                distanceToDestination = navigator!!.calculateRemainingDistanceInMeters(navigator!!.route!!.geometry.vertices.last())
            }
            if (distanceToDestination == null) {
                val currentSectionProgress: SectionProgress? = sectionsProgresses.first()
                if (currentSectionProgress == null) {
                    distanceToDestination = navigator?.route?.lengthInMeters
                } else {
                    distanceToDestination = currentSectionProgress.remainingDistanceInMeters
                }
            }

            // After arrival the street line is blanked. Before the first maneuver it reads
            // "starting navigation".
            var currentStreet = ""
            if (!reachedDestination) {
                when {
                    currentManeuver == null -> {
                        currentStreet = "starting navigation"
                    }
                    else -> {
                        currentStreet = currentManeuver?.roadTexts?.names?.defaultValue ?: ""
                    }
                }
            }

            updateBottomScreenInfo(distanceToDestination, currentStreet)

            if (lastManeuver != currentManeuver) {
                lastManeuver = currentManeuver
            }

            if (!recalculatingRoute && !reachedDestination && currentManeuver != null) {
                val maneuverIcon = currentManeuver?.action

                var streetName = "-"
                var distance = 0

                // Without names the panel shows "-". Without maneuver progress the distance is 0.
                if(currentManeuver?.nextRoadTexts?.names != null) {
                    streetName =
                        currentManeuver?.nextRoadTexts?.names?.getDefaultValue() ?: "-"
                }

                if(currentManeuverProgress != null){
                    distance = currentManeuverProgress!!.remainingDistanceInMeters
                }
                    updateUpperScreenInfo(maneuverIcon, streetName, distance)
            }


        }

    }

    private var currentManeuverProgress: ManeuverProgress? = null


    override fun onRoadAttributesUpdated(roadAttributes: RoadAttributes) {
        Log.d(TAG, "onRoadAttributesUpdated $roadAttributes")
    }

    override fun onNavigableLocationUpdated(location: NavigableLocation) {
    }


    /**
     * Speaks the navigator's maneuver text only when voice is enabled and the assistant exists.
     */
    override fun onEventTextUpdated(eventText: EventText) {
        Log.d(TAG, "onEventTextUpdated: " + eventText.text)
        if(LocalData.voiceEnabled) {
            voiceAssistant?.speak(eventText.text);
        }
    }


    override fun onMilestoneStatusUpdated(milestone: Milestone, status: MilestoneStatus) {
        Log.d(TAG, "onMilestoneStatusUpdated $milestone $status")

    }

    /**
     * Shows the arrival texts in both the full and picture-in-picture views. It then looks for an
     * announced POI at exactly the destination's latitude and longitude.
     */
    override fun onDestinationReached() {
        Log.i(TAG, "mapevent destination reached")

        reachedDestination = true
        binding.textViewDirectionText.text = "Congratulations!"
        pipLayout.mDirectionText.text = "Congratulations!"
        dismissRecalculatingRouteStatus()
        binding.imageViewDirection.setImageResource(R.drawable.calculating)
        binding.textViewDirectionDistance.text = "You have reached your destination!"

        if (route?.destination?.latitude != null) {
            if (route?.destination?.longtitude != null) {
                // Coordinates must match exactly, and only POIs already announced within 250 m are
                // searched.
                val destinationPOI = poisNotified.firstOrNull { p -> p.latitude == route?.destination?.latitude && p.longtitude == route?.destination?.longtitude }
                if(destinationPOI != null) {
                    when (destinationPOI.type) {
                        "Attraction" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_attraction)
                        "Museum" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_museum)
                        "Abandoned Place" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_abandoned)
                        "Landmark" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_landmark)
                        "Sign" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_landmark)
                        "Motel" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_motel)
                        "Restaurant" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_restaurant)
                        "Abandoned" -> binding.imageViewDirection.setImageResource(R.drawable.infolabel_poi_abandoned)
                        "Closed" -> binding.imageViewDirection.setImageResource(R.drawable.poi_detail_icon_closed)


                        else -> {}
                    }
                    // The white SRC_ATOP tint is applied to whatever icon is set, including the
                    // default arrival image for types that are not listed.
                    val color = resources.getColor(R.color.white)
                    binding.imageViewDirection.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    override fun onInterpolatedLocationUpdated(location: Location) {
    }

    /**
     * The off-road, road-sign and environmental-zone callbacks only log. They drive no UI.
     */
    override fun onOffRoadProgressUpdated(progress: OffRoadProgress) {
        Log.d(TAG, "onOffRoadProgressUpdated ${progress.remainingDistanceInMeters} ${progress.bearingInDegrees}")
    }

    override fun onRoadSignWarningUpdated(warning: RoadSignWarning) {
        Log.d(TAG, "onRoadSignWarningUpdated ${warning.type.name} ${warning.distanceToRoadSignInMeters}")
    }

    override fun onEnvironmentalZoneWarningsUpdated(warnings: MutableList<EnvironmentalZoneWarning>) {
        Log.d(TAG, "onEnvironmentalZoneWarningsUpdated ${warnings}")
    }
}
