/*
 * Shows one or two candidate routes between a start and a destination city on a map, lets the user
 * pick one, save or unsave it as a favourite trip, and start navigation. onCreate takes routes
 * already computed elsewhere, or rebuilds a saved trip from the intent, then asks for permissions;
 * only the granted path calls initialize, which loads the map scene. After loading, each route is
 * drawn at once if it already holds routes, or recalculated through Router and drawn when that
 * succeeds. route and alternative_route carry the selected flag that the select handlers, start
 * and addFavourite all read. The select handlers take mapRoutes index 0 as the main polyline and
 * index 1 as the alternative, which holds when the main route's single polyline is added first.
 */
package com.lorvetec.Views.Views.Activities

import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.github.debop.kodatimes.KodaTimex
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.Color
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.core.engine.SDKBuildInformation
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.MapError
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.RenderSize
import com.here.sdk.routing.PassThroughWaypoint
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.Section
import com.here.sdk.routing.Waypoint
import com.lorvetec.Application
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.RouteExtended
import com.lorvetec.Models.RouteParcelable
import com.lorvetec.Models.RouteType
import com.lorvetec.Models.RouterError
import com.lorvetec.Models.SavedTrip
import com.lorvetec.PermissionsChecker
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Utils.HerePrivacyHelper
import com.lorvetec.Utils.LocationProvider2
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.Router
import com.lorvetec.Utils.Utils
import com.lorvetec.databinding.ActivityShowRouteBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

/**
 * Screen state lives in fields shared by the lifecycle, the asynchronous scene and routing
 * callbacks, and the click handlers named in the layout.
 */
class ShowRouteActivity : AppCompatActivity() {

    val TAG : String = "ShowRouteActivity"

    private lateinit var binding: ActivityShowRouteBinding
    private lateinit var map: MapView
    private var progressDialog: ProgressDialog? = null
    /**
     * Set from RouteExtended.length() when each route is drawn; read only by start, which sends
     * the selected one to analytics with two decimals, so 1234.0 becomes "1234.00".
     */
    private var routeALength = 0.0
    private var routeBLength = 0.0
    /**
     * Intent extra keys; START_CITY and DESTINATION_CITY are also used when passing the cities on
     * to NavigateActivity.
     */
    private val CHOOSEN_ROUTE = "ChoosenRoute"
    val START_CITY = "StartCity"
    val DESTINATION_CITY = "StopCity"
    val SAVED_TRIP = "SavedTripDate"

    /**
     * Polylines in the order they were added to the scene; selectMainRoute and selectAltRoute
     * index into this list directly.
     */
    var mapRoutes : ArrayList<MapPolyline> = ArrayList()

    /**
     * Replaced in initialize by a day or night scheme before any scene is loaded.
     */
    private var mapScheme = MapScheme.LITE_DAY


    /**
     * Filled by Application.netComponent.inject in onCreate, so it must not be read before that
     * call.
     */
    @Inject
    lateinit var locationProvider: LocationProvider2

    /**
     * The first precomputed route, marked selected; alternative_route is the second one, marked
     * unselected and alternative.
     */
    private var route : RouteExtended? = null
    private var alternative_route : RouteExtended? = null
    private var startCity : City? = null
    private var destinationCity : City? = null
    /**
     * Set when a selected route is drawn; onResume checks it to start the location provider again
     * after the screen returns.
     */
    var shownRoute : RouteExtended? = null
    /**
     * True when the intent carried a saved-trip date; addFavourite flips it on each tap.
     */
    var isSavedTrip : Boolean = false
    var savedTripDate: String? = null
    // The type of the trip saved from this preview; null for one opened from the list, whose type is not handed on
    private var savedTripType: RouteType? = null

    private var tripLength = 0
    private var tripDuration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Injection comes first because later code in this class, including onResume, uses
        // locationProvider.
        Application.netComponent.inject(this)

        if (SDKNativeEngine.getSharedInstance() == null) {
            // Ensure that the SDK initialization has been successfully completed.
            finish()
            return
        }

        binding = ActivityShowRouteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        getSupportActionBar()?.setDisplayShowTitleEnabled(false);

        // The dialog object is kept so calculateRoutesIfPossible can show it again while a route
        // is recalculated; here it is dismissed at once unless the activity is finishing.
        progressDialog = ProgressDialog.show(this, "Calculating..",
                "App is calculating routes, please wait.", true, false)
        if (!isFinishing)
            progressDialog?.dismiss()

        // With one computed route only route is set; with two or more the second becomes
        // alternative_route and any further ones are ignored.
        var routesFound= Utils.getCalculatedRoutes()

        if(routesFound!=null&&routesFound.isNotEmpty()){
            route=routesFound.first()
            route!!.selected=true
            if(routesFound.size>1){
                alternative_route=routesFound.get(1)
                alternative_route!!.selected=false
                alternative_route!!.alternative=true
            }
        }

        // The intent must carry extras, or the !! throws here.
        startCity = intent.extras!!.getParcelable(START_CITY)
        destinationCity = intent.extras!!.getParcelable(DESTINATION_CITY)
        savedTripDate = intent.extras!!.getString(SAVED_TRIP)

        isSavedTrip = savedTripDate != null

        // With no precomputed route, a saved trip is rebuilt from the CHOOSEN_ROUTE extra with an
        // empty route list, so initialize will recalculate it; that extra must be present or the
        // !! throws.
        if(isSavedTrip&&route==null) {
            val routeParcelable = intent.extras!!.getParcelable<RouteParcelable>(CHOOSEN_ROUTE)!!
            route = RouteExtended(ArrayList(), routeParcelable.start, routeParcelable.destination, routeParcelable.type,
                    routeParcelable.selected, routeParcelable.waypoints, routeParcelable.fromBegining,
                    routeParcelable.numberOfWaypointsUsed)
        }

        // A missing city is printed through the string template as "null".
        binding.textViewTitleTo.text = "To ${destinationCity?.name}"
        binding.textViewTitleFrom.text = "From ${startCity?.name}"
        binding.imageButtonFavourite.isChecked = isSavedTrip

        map = findViewById(R.id.mapView)

        // The same notice check runs again in onResume, where the answer is also passed to the
        // location provider.
        HerePrivacyHelper.showPrivacyNoticeIfNeeded(this) { accepted ->
                    if (!accepted)
                        Toast.makeText(this, "Location services are required for navigation", Toast.LENGTH_LONG).show()
        }

        // The map view has to receive onCreate before it is used; the remaining lifecycle calls
        // are forwarded in onResume, onPause and onDestroy.
        map.onCreate(savedInstanceState)

        // The handler passed here is the one whose all-granted path calls initialize and loads the
        // map.
        PermissionsChecker.checkPermissions(this, onRequestPermissionsResult)

    }

    override fun onResume() {
        super.onResume()
        map.onResume()
        //moveBackToTop
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (task in am.appTasks) {
                val baseIntent: Intent = task.taskInfo.baseIntent

                // If it has the CATEGORY_LAUNCHER category, then it has the LAUNCHER icon
                val isLaunchable: Boolean = baseIntent.categories?.contains(Intent.CATEGORY_LAUNCHER) ?: false
                if (!isLaunchable&&task.taskInfo.isRunning) {
                    Handler().postDelayed({ task.moveToFront() }, 200)
                    return
                }
            }
        }

        if (SDKNativeEngine.getSharedInstance() != null) {
            HerePrivacyHelper.showPrivacyNoticeIfNeeded(this, fun(accepted: Boolean) {
                        locationProvider.confirmPrivacyWithHERE(accepted)
                        if (accepted) {
                            Log.d(TAG, "Location services are accepted")
                        } else {
                            Toast.makeText(this, "Location services are required for navigation", Toast.LENGTH_LONG)
                                    .show()
                        }
            })
        } else {
            AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Cannot use this part of app because Maps are not initialized.")
                .setPositiveButton("OK") { di, i -> PermissionsChecker.checkPermissions(this, onRequestPermissionsResult)}
                .show()
        }

        // Only after a selected route has been drawn is the location provider started again and
        // its stop-positioning turned off.
        if (shownRoute != null) {
            locationProvider.engineInitialized()
            locationProvider.disableStopPositioning()
        }
    }

    override fun onPause() {
        map.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // onCreate returns before the map is found when the SDK is not initialized.
        if (::map.isInitialized) map.onDestroy()
        super.onDestroy()
    }

    /**
     * Runs only from the permission handler once every requested permission is granted; it draws
     * or recalculates both routes after the scene loads.
     */
    private fun initialize() {
        mapScheme = if (LocalData.nightMode) {
                        MapScheme.NORMAL_NIGHT
                    } else {
                        MapScheme.NORMAL_DAY
                    }
        // Load a scene from the SDK to render the map with a map scheme.
        map.mapScene.loadScene(mapScheme, fun(errorCode: MapError?) {
                    // A null error means the scene loaded; the camera first centres on the last
                    // known location, or a fixed fallback coordinate, at zoom 15, and a selected
                    // route's bounding box then replaces that view.
                    if (errorCode == null) {
                        locationProvider.engineInitialized()
                        locationProvider.disableStopPositioning()
                        if (locationProvider.getLastKnownLocation() != null) {
                            map.camera.lookAt(locationProvider.lastKnownLocationGeoCoordinate()!!, MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 15.0))
                        } else {
                            val startGeoCoordinates = GeoCoordinates(40.31157, -89.17194)
                            map.camera.lookAt(startGeoCoordinates, MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, 15.0))
                        }
                        mapRoutes.clear()
                        // A route that already holds routes is drawn now; otherwise it is
                        // recalculated asynchronously, and a null route only dismisses the dialog.
                        if(route != null && route!!.route.isNotEmpty())
                            showRouteOnMap(route!!)
                        else
                            calculateRoutesIfPossible(route)

                        if(alternative_route != null && alternative_route!!.route.isNotEmpty())
                            showRouteOnMap(alternative_route!!)
                        else
                            calculateRoutesIfPossible(alternative_route)

                        // The alternative info panel is hidden when there is no second route.
                        if (alternative_route == null)
                            binding.relativeLayoutInfoAlternative.visibility = View.GONE

                    } else {
                        Analytics.PickRoute.initializeMapError()
                        println("ERROR: Cannot load map scene")

                    }
                })


    }


    /**
     * The platform callback forwards to the shared lambda, so both paths run the same permission
     * handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        onRequestPermissionsResult.invoke(requestCode, permissions, grantResults)
    }

    /**
     * A property holding a function so it can be passed to PermissionsChecker; property
     * initializers run at construction, so it exists before onCreate uses it.
     */
    private val onRequestPermissionsResult =
        fun(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
            when (requestCode) {
                PermissionsChecker.REQUEST_CODE_ASK_PERMISSIONS -> {

                    // Any denied permission calls finish() and returns, so initialize() below
                    // does not run.
                    for (i in permissions.indices.reversed()) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            finish()
                            return
                        }
                    }

                    initialize()
                }
            }
        }

    /**
     * Toggles the favourite state: when not saved, the selected route is added with today's date;
     * when saved, the matching entry is removed.
     */
    fun addFavourite(view: View) {
        if (route != null) {
            // The selected route is saved, with its own duration and length, as Navigate follows it.
            val selectedRoute = if (alternative_route?.selected == true) alternative_route!! else route!!
            // The date is the long locale date of now; the duration is truncated to whole units by
            // toInt.
            val favourite = SavedTrip(SimpleDateFormat.getDateInstance(DateFormat.LONG).format(Date()),
                    selectedRoute.asRouteParcelable(), selectedRoute.duration().toInt(), selectedRoute.length())

            // A mutable copy, or an empty list when nothing is stored, is edited and assigned back
            // to LocalData.savedTrips as a whole.
            LocalData.savedTrips = (LocalData.savedTrips?.toMutableList() ?: mutableListOf<SavedTrip>()).also {
                if (isSavedTrip) {
                    // This searches the original list but removes from the copy. Both lists hold
                    // the same elements, so the removal still matches. The match key is the date
                    // plus fromBegining, destination and, for a trip saved from this preview, its
                    // type (whichever route is selected now), so the first of several identical
                    // entries is the one removed.
                    val tripToRemove = LocalData.savedTrips?.find {
                        it.date == savedTripDate && it.route.fromBegining == route!!.fromBegining && it.route.destination == route!!.destination && (savedTripType == null || it.route.type == savedTripType)
                    }
                    if (tripToRemove != null)
                        it.remove(tripToRemove)
                }
                else {
                    it.add(favourite)
                    // Remember the date and type so the trip can be found again when it is unsaved
                    savedTripDate = favourite.date
                    savedTripType = selectedRoute.type
                }
            }

            Analytics.PickRoute.favorite()

            // Flipped only when route is non-null, so the checkbox always matches the last stored
            // action.
            isSavedTrip = !isSavedTrip
            binding.imageButtonFavourite.isChecked = isSavedTrip
        }
    }

    /**
     * Reports the selected route's length to analytics, then opens NavigateActivity with only the
     * two cities; no route is passed along.
     */
    fun start(view: View) {
        if (alternative_route != null && alternative_route!!.selected) {
            Analytics.PickRoute.routeB("%.2f".format(routeBLength))
        } else
            Analytics.PickRoute.routeA("%.2f".format(routeALength))

        val i = Intent(this, NavigateActivity::class.java)
        i.putExtra(START_CITY, startCity)
        i.putExtra(DESTINATION_CITY, destinationCity)
        startActivity(i)
    }

    fun back(view: View) {
        onBackPressed()
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above the dashboard when one already sits on
     * the back stack.
     */
    fun home(view: View) {
        val i = Intent(this, DashboardActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(i)
    }


    /**
     * Shows the dialog, asks Router for a route between the route's start and destination with its
     * waypoints, and draws the result on success; a null argument only dismisses the dialog.
     */
    fun calculateRoutesIfPossible(routeExtended : RouteExtended?) {
        if (!isFinishing)
            progressDialog?.show()

        if (routeExtended != null) {

            val router = Router()
            // The booleans are passed positionally in the order of Router.calculateRoute's
            // parameters, with offline readiness read from LocalData.
            router.calculateRoute(routeExtended.start?.asGeoCoordinate(), routeExtended.destination?.asGeoCoordinate(), routeExtended.waypoints,
                    false, routeExtended.fromBegining, LocalData.offlineReady, false, object : Router.RouterListener {
                override fun onSuccess(route: List<Route>, waypointsUsed: List<Waypoint>) {
                    //Means result is ok
                    Log.i(TAG, "onSuccess: numberOfUsedWaypoints: " + waypointsUsed.size)

                    // The shared RouteExtended is updated in place, so later reads such as
                    // length() in addFavourite see the calculated routes.
                    routeExtended.route = route
                    showRouteOnMap(routeExtended)

                    if (!isFinishing)
                        progressDialog?.dismiss()
                }

                override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) {
                    //Means result is NOT ok
                    Log.i(TAG, "onFailure: description $description")
                    Toast.makeText(this@ShowRouteActivity, "Could not calculate routes.", Toast.LENGTH_SHORT).show()

                    Analytics.PickRoute.calculationError()
                    // The custom keys are set before recordException so they are attached to this
                    // non-fatal report.
                    FirebaseCrashlytics.getInstance().setCustomKey("Description", description ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey("Error", error.toString())
                    FirebaseCrashlytics.getInstance().setCustomKey("Start", routeExtended.start?.asGeoCoordinate().toString())
                    FirebaseCrashlytics.getInstance().setCustomKey("Destination", routeExtended.destination?.asGeoCoordinate().toString())
                    FirebaseCrashlytics.getInstance().setCustomKey("Waypoints", routeExtended.waypoints.toString())
                    FirebaseCrashlytics.getInstance().setCustomKey("Route", routeExtended.type.toString())
                    FirebaseCrashlytics.getInstance().setCustomKey("Details", details.toString())
                    FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)
                    FirebaseCrashlytics.getInstance().recordException(Exception("ShowRouteActivity calculateRoutesIfPossible failed"))

                    if (!isFinishing)
                        progressDialog?.dismiss()
                }

                override fun onProgress(percentage: Int) { }
            })
        } else {
            if (!isFinishing)
                progressDialog?.dismiss()
        }
    }

    /**
     * Builds a 12-pixel round-capped polyline in blueColor, the look of the selected route.
     */
    fun createPolyline(route: Route): MapPolyline {
        val routeWidth = 12.0
        val routePolyline = MapPolyline(route.geometry, MapPolyline.SolidRepresentation(
            MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, routeWidth), blueColor, LineCap.ROUND))
        return routePolyline
    }

    /**
     * Adds one polyline per Route, puts markers and camera fitting on the main route, and fills
     * the main or alternative info panel.
     */
    fun showRouteOnMap(routeExtended: RouteExtended) {
        // Show result on map.
        for (route in routeExtended.route) {

            // Show result as a polyline.
            val routePolyline = createPolyline(route)
            map.mapScene.addMapPolyline(routePolyline)
            mapRoutes.add(routePolyline)
            // The main route is drawn at order 1 and the alternative at order 0 with gray, so the
            // main line starts on top.
            routePolyline.drawOrder = 1

            if(routeExtended.alternative){
                routePolyline.drawOrder = 0
                routePolyline.representation = MapPolyline.SolidRepresentation(
                        MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 12.0), Color(0.457F, 0.457F, 0.457F, 1F), LineCap.ROUND)
                Log.i(TAG, "add route secondary ${mapRoutes.size}")
            }
        }
        // Start and finish markers are added only for the main route; the finish uses
        // destinationCity rather than the route's own destination, anchored at bottom-centre so
        // the pin tip marks the point.
        if(!routeExtended.alternative) {
            val locationImage =
                MapImageFactory.fromResource(getResources(), R.drawable.navigation_map_location_point)
            val locationMarker =  MapMarker(routeExtended.start!!.asGeoCoordinate(), locationImage)
            map.mapScene.addMapMarker(locationMarker)

            val finishLocationImage =
                MapImageFactory.fromResource(getResources(), R.drawable.navigation_map_finish_pointer)
            val finishLocationMarker =  MapMarker(destinationCity!!.asGeoCoordinate(), finishLocationImage)
            finishLocationMarker.anchor = Anchor2D(0.5, 1.0)
            map.mapScene.addMapMarker(finishLocationMarker)

            //SHOW WAYPOINTS
            val waypoints: ArrayList<PassThroughWaypoint> = ArrayList()
            // Pass-through waypoints are gathered from the sections of the first Route only; the
            // route list must not be empty here.
            val sections: List<Section> = routeExtended.route[0].sections
            for (section in sections) {
                val passthroughWaypoints: List<PassThroughWaypoint> = section.passthroughWaypoints
                waypoints.addAll(passthroughWaypoints)

            }

            showDebugMarkers(waypoints)
        }



            //SHOW WHOLE ROUTE AT ONCE
        if (routeExtended.selected) {
            // The camera fits all of this route's Routes with 30 pixels of padding on each side;
            // on a 1080 by 1920 map the view rectangle is 1020 by 1860.
            val boundingBox = getBoundingBox(routeExtended.route)
            map.camera.lookAt(boundingBox, GeoOrientationUpdate(0.0, 0.0), Rectangle2D(Point2D(30.0, 30.0), Size2D(map.width - 2 * 30.0, map.height - 2 * 30.0)))
            shownRoute = routeExtended
        }

        Log.i(TAG,routeExtended.toString())

        // The yellow background marks the selected route's info panel and the other one turns
        // white.
        if(routeExtended.selected){
            if(routeExtended==route) {
                binding.relativeLayoutInfo.setBackgroundColor(
                    resources.getColor(
                        R.color.yellow
                    )
                )
                binding.relativeLayoutInfoAlternative.setBackgroundColor(
                    resources.getColor(
                        R.color.white
                    )
                )
            } else {
                binding.relativeLayoutInfo.setBackgroundColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                binding.relativeLayoutInfoAlternative.setBackgroundColor(
                    resources.getColor(
                        R.color.yellow
                    )
                )
            }
        }

        // Equality with route picks the panel; the label checks direct first, then typeA, and
        // anything else, including a null type, is shown as "B".
        if(routeExtended==route){

            if(routeExtended.type?.direct==true){
                binding.textViewRouteType.text="Direct"
                binding.textViewRouteDesc.text="No detours"
            } else if(routeExtended.type?.typeA==true){
                binding.textViewRouteType.text = "A"
                binding.textViewRouteDesc.text = "Recommended"
            } else {
                binding.textViewRouteType.text="B"
                binding.textViewRouteDesc.text="Alternative/old parts"
            }

            // tripLength and tripDuration are overwritten by whichever route is drawn last, main
            // or alternative; addFavourite takes the selected route's own figures instead.
            tripLength = routeExtended.length()

            binding.textViewDistance.text= Utils.formattedDistance(routeExtended.length().toDouble(), LocalData.metricUnits)
            routeALength = routeExtended.length().toDouble()

            val duration = routeExtended.route.first().duration
            tripDuration=routeExtended.duration().toInt()
            binding.textViewDuration.text=Utils.formatTimeHoursAndMinutes(tripDuration)

            // Arrival is now plus the duration in seconds, as HH:mm; at 10:15 with 5400 seconds it
            // shows 11:45.
            binding.textViewArrivalTime.text=KodaTimex.now().plusSeconds(tripDuration).toString("HH:mm")

        }else{
            if(routeExtended.type?.direct==true){
                binding.altTextViewRouteType.text="Direct"
                binding.altTextViewRouteDesc.text="No detours"
            } else if(routeExtended.type?.typeA==true){
                binding.altTextViewRouteType.text = "A"
                binding.altTextViewRouteDesc.text = "Recommended"
            } else {
                binding.altTextViewRouteType.text="B"
                binding.altTextViewRouteDesc.text="Alternative/old parts"
            }

            tripLength = routeExtended.length()

            binding.altTextViewDistance.text= Utils.formattedDistance(routeExtended.length().toDouble(), LocalData.metricUnits)
            routeBLength = routeExtended.length().toDouble()

            tripDuration=routeExtended.duration().toInt()
            binding.altTextViewDuration.text=Utils.formatTimeHoursAndMinutes(tripDuration)

            binding.altTextViewArrivalTime.text=KodaTimex.now().plusSeconds(tripDuration).toString("HH:mm")

        }


        }

    private fun showDebugMarkers(waypoints: List<PassThroughWaypoint>) {
    }

    /**
     * Adds one marker per coordinate, anchored at bottom-centre so the pin tip sits on the
     * coordinate.
     */
    private fun showDebugMarkersCoords(passthroughWaypoints: List<GeoCoordinates>) {
        for (coord in passthroughWaypoints) {
            val markerImage = MapImageFactory.fromResource(this.resources, R.drawable.marker)
            val marker =  MapMarker(coord, markerImage, Anchor2D(0.5, 1.0))

            map.mapScene.addMapMarker(marker)
        }
    }

    private fun checkPrefetchData(route: Route) {
    }

    /**
     * Widens the first Route's box by taking the minimum south-west and maximum north-east of
     * every Route; boxes (10,20)-(11,21) and (9,20.5)-(10.5,22) give (9,20)-(11,22). An empty list
     * throws on fromRoutes[0].
     */
    fun getBoundingBox(fromRoutes: List<Route>): GeoBox {
        var boundingBox = fromRoutes[0].boundingBox
        for (route in fromRoutes) {
            boundingBox = GeoBox(
                GeoCoordinates(
                    min(boundingBox.southWestCorner.latitude, route.boundingBox.southWestCorner.latitude),
                    min(boundingBox.southWestCorner.longitude, route.boundingBox.southWestCorner.longitude)
                ),
                GeoCoordinates(
                    max(boundingBox.northEastCorner.latitude, route.boundingBox.northEastCorner.latitude),
                    max(boundingBox.northEastCorner.longitude, route.boundingBox.northEastCorner.longitude)
                )
            )
        }

        return boundingBox
    }

    /**
     * Colour components are floats from 0 to 1 with alpha last; this marks the selected route, and
     * the 0.457 gray marks the unselected one.
     */
    val blueColor = Color(0.0392157F,0.517647F,1F,1F)

    /**
     * Acts only when the main route is not selected and two polylines exist; route must be
     * non-null or the !! throws.
     */
    fun selectMainRoute(v:View){
        if(!route!!.selected&&mapRoutes.size>=2){
            binding.relativeLayoutInfo.setBackgroundColor(
                resources.getColor(
                    R.color.yellow
                )
            )
            binding.relativeLayoutInfoAlternative.setBackgroundColor(
                resources.getColor(
                    R.color.white
                )
            )

            // Each switch sets the chosen line one above the other, so orders keep growing: main 1
            // and alt 0 start, selecting alt gives 2, selecting main again gives 3.
            mapRoutes[0].drawOrder = mapRoutes[1].drawOrder + 1

            mapRoutes[0].representation = MapPolyline.SolidRepresentation(
                MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 12.0), blueColor, LineCap.ROUND
            )
            mapRoutes[1].representation = MapPolyline.SolidRepresentation(
                MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 12.0), Color(0.457F, 0.457F, 0.457F, 1F), LineCap.ROUND
            )
            route!!.selected=true
            alternative_route?.selected=false
        }
    }

    fun selectAltRoute(v:View){
        // Mirrors selectMainRoute, but acts only while the main route is selected and also checks
        // that map has been assigned.
        if(route!!.selected&&::map.isInitialized&&mapRoutes.size>=2){
            binding.relativeLayoutInfo.setBackgroundColor(
                resources.getColor(
                    R.color.white
                )
            )
            binding.relativeLayoutInfoAlternative.setBackgroundColor(
                resources.getColor(
                    R.color.yellow
                )
            )

            mapRoutes[1].drawOrder = mapRoutes[0].drawOrder + 1

            mapRoutes[1].representation = MapPolyline.SolidRepresentation(
                MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 12.0), blueColor, LineCap.ROUND
            )
            mapRoutes[0].representation = MapPolyline.SolidRepresentation(
                MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 12.0), Color(0.457F, 0.457F, 0.457F, 1F), LineCap.ROUND
            )
            route!!.selected=false
            alternative_route?.selected=true
        }
    }

}
