/*
 * Runs the screen that works out candidate trips between two cities and hands the usable ones to
 * ShowRouteActivity. onCreate reads the cities from the launching intent and asks
 * PermissionsChecker for permissions. When they are granted, initialize makes sure the HERE SDK
 * engine exists and calls calculateRoutesIfPossible. That method starts four Router requests (West
 * A, West B, East A, East B), plus a direct one for type-2 destinations. Each listener adds a
 * RouteExtended to calculatedRoutes or counts a failure, then calls decreaseCalculations. When the
 * shared activeCalculations counter runs out, the routes are filtered by direction and reordered,
 * then either saved and passed on or replaced by a dialog.
 */
package com.lorvetec.Views.Views.Activities

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.core.engine.SDKBuildInformation
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.Waypoint
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.RouteExtended
import com.lorvetec.Models.RouteType
import com.lorvetec.Models.RouterError
import com.lorvetec.PermissionsChecker
import com.lorvetec.Utils.Direction
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.Router
import com.lorvetec.Utils.Utils
import com.lorvetec.databinding.ActivityPickRouteBinding
import java.util.Collections

/**
 * Keeps no retained state of its own: every calculation starts from the intent extras and the
 * shared LocalData waypoint lists.
 */
class PickRouteActivity : AppCompatActivity() {

    /**
     * Assigned first thing in onCreate. The router listeners write failure text into its title
     * view, so they need it set before any result arrives.
     */
    private lateinit var binding: ActivityPickRouteBinding

    /**
     * Shown in onCreate and dismissed by either dialog method or by decreaseCalculations once
     * every request has finished. Each dismiss is skipped while the activity is finishing.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Both come from Parcelable extras. startCity is null-checked before routing; destinationCity
     * is dereferenced with !! in calculateRoutesIfPossible.
     */
    private var startCity: City? = null
    private var destinationCity: City? = null

    /**
     * Passed to the four Route 66 requests and stored in their RouteExtended. The direct request
     * always passes false instead.
     */
    private var startFromBegining = false


    /**
     * Not used for routing; only carried through to ShowRouteActivity.
     */
    private var savedTripDate: String? = null

    val TAG = "PickRouteActivity"


    /**
     * Set by deleteIncorrectDirectioRoute to the direction it keeps, or to Direct whenever a
     * direct route is present, because that check runs last.
     */
    private var direction : Direction? = null
    /**
     * Starts at 2. In this class only deleteIncorrectDirectioRouteOld assigns it, with 0 for east
     * and 1 for west. decreaseCalculations reads it to decide how many NO_ROUTE_FOUND failures
     * make the graph-disconnected dialog appear.
     */
    private var directionWest:Int = 2


    /**
     * Filled by the listeners in whatever order results come back. It is cleared at the start of
     * each calculation, then narrowed and reordered in place before being saved.
     */
    private val calculatedRoutes: MutableList<RouteExtended> = mutableListOf()


    /**
     * Extra keys, read here from the launching intent and reused when starting ShowRouteActivity,
     * so both screens must agree on them.
     */
    val START_CITY = "StartCity"
    val DESTINATION_CITY = "StopCity"
    val DIRECTION = "Direction"
    val START_FROM_BEGINING = "StartFromBegining"
    val SAVED_TRIP = "SavedTripDate"

    val CHOOSEN_ROUTE = "ChoosenRoute"
    val ALTERNATIVE_ROUTE = "AlternativeRoute"

    /**
     * Number of router requests not yet answered: 4, or 5 when the destination has type 2. The
     * final step runs when it drops below 1.
     */
    private var activeCalculations = 0
    /**
     * NO_ROUTE_FOUND counts. The A counter collects West A and East A failures; the B counter
     * collects West B, East B and direct failures.
     */
    var graphDisconnectedA = 0
    var graphDisconnectedB = 0

    /**
     * Order matters: the progress dialog goes up before the extras are checked, and routing only
     * begins from the permission callback, never directly from here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPickRouteBinding.inflate(layoutInflater)
        setContentView(binding.root)



        // Indeterminate and not cancelable, so the user cannot dismiss it while requests run. Only
        // code in this class takes it down.
        progressDialog = ProgressDialog.show(this@PickRouteActivity, "Calculating..", "App is calculating routes, please wait.", true, false)



        if(intent.hasExtra(START_CITY)){
            // hasExtra returned true, so extras is non-null here.
            val bundle = intent.extras!!


            startCity = bundle.getParcelable(START_CITY)
            destinationCity = bundle.getParcelable(DESTINATION_CITY)

            startFromBegining = bundle.getBoolean(START_FROM_BEGINING, false)

            savedTripDate = bundle.getString(SAVED_TRIP)

        }
        else{
            // The return keeps the title setup and permission request from running on an activity
            // that is already closing.
            finish()
            return
        }




        // A null city gives the text "null" through string concatenation, e.g. "TO null".
        binding.textViewTitleTo.text = "To".uppercase() + " " + destinationCity?.name

        binding.textViewTitleFrom.text = "From".uppercase() + " " + startCity?.name

        // permissionCallback is declared further down, but property initializers run at
        // construction, before onCreate, so the lambda already exists here.
        PermissionsChecker.checkPermissions(this@PickRouteActivity, permissionCallback)

    }

    /**
     * Creates the HERE engine only when no shared instance exists, so coming back to this screen
     * does not initialise it twice. The engine must exist before any Router is used.
     */
    private fun initialize(){
        if(SDKNativeEngine.getSharedInstance() == null){
            Utils.initializeHERESDK(this@PickRouteActivity)
        }


        calculateRoutesIfPossible()
    }

    /**
     * Sends the system's answer to the same lambda PermissionsChecker was given, so both paths end
     * in initialize or finish.
     */
    override  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.permissionCallback.invoke(requestCode, permissions, grantResults)
    }

    /**
     * Results are checked from the last to the first; a denied one finishes the activity and
     * returns before initialize(). An empty permissions array skips the loop and goes straight to
     * initialize().
     */
    private val permissionCallback = callback@{ requestCode: Int, permissions: Array<out String>, grantResults: IntArray ->
        if (requestCode == PermissionsChecker.REQUEST_CODE_ASK_PERMISSIONS) {
            var index = permissions.size - 1

            if (index >= 0) {
                while (true) {
                    // grantResults is read at the permissions' indices, so both arrays are taken
                    // to be the same length, as Android supplies them.
                    val grantResult = grantResults[index]
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        finish()
                        return@callback
                    }

                    // Breaking at index 0 before decrementing keeps the loop from reading index
                    // -1.
                    if (index == 0) {
                        break
                    }

                    --index
                }
            }

            // Reached only for the permissions request code. With any other code the callback does
            // nothing, and the progress dialog from onCreate stays up.
            initialize()
        }
    }



    /**
     * Takes a View so the layout can bind it as a click handler; it just delegates to the normal
     * back handling.
     */
    fun back(view: View){
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }


    @SuppressLint("UnsafeOptInUsageError")
    fun showCouldNotDetermineYourLocationDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Oops! Route can’t be calculated.\n\nWe can’t find your current position.\n\nWhat to do? If you are in offline or flight mode, turn-on your mobile network, connect to the nearest WiFi or just try to move to the outer place to get stronger GPS signal.\nIt will help your mobile device to set your current position.\n\nIn offline mode, you can still select FROM – TO mode (the arrows in the right upper corner) to get the selected routes.")
        builder.setNeutralButton("OK") { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
        }
        val tripFromRouteDialog = builder.create()



        // Showing a dialog on a finishing activity would attach a window to an activity that is
        // going away, so it is skipped.
        if(!isFinishing)
            tripFromRouteDialog.show()



        if (progressDialog != null) {
            if(!isFinishing)
                progressDialog!!.dismiss()
        }
    }
    @SuppressLint("UnsafeOptInUsageError")
    fun showGraphDisconnectedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Oops! Route can’t be calculated.\n\nYou are probably too far away from Route 66.\n\nWhat to do? Route 66 Navigation is designated for historic Route 66. The routes, based on your current position, can only be calculated in the USA.\n\nBut, you can plan your trip ahead anywhere, just select FROM – TO locations and save trips to your itinerary.")
        builder.setNeutralButton("OK") { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()

            finish()
        }
        val tripFromRouteDialog = builder.create()



        if(!isFinishing)
            tripFromRouteDialog.show()



        if (progressDialog != null) {
            if(!isFinishing)
                progressDialog!!.dismiss()
        }
    }


    /**
     * Returns right away through the location dialog when startCity is missing or has no location;
     * activeCalculations is then left untouched. Otherwise it fires every request and returns
     * before results arrive; all further work happens in the listeners and decreaseCalculations.
     */
    fun calculateRoutesIfPossible(){

        calculatedRoutes.clear()


        Log.d(TAG, "start: " + startCity?.name + ", " + startCity?.state + "cord: {" + startCity?.asGeoCoordinate() + "} destination: " + destinationCity?.name + ", " + destinationCity?.state + "cord: {" + destinationCity?.asGeoCoordinate() + "} startFromBegining: " + startFromBegining + " directionWest: " + directionWest)

        if(startCity == null || startCity!!.locationIsEmptyOrNull()){
            showCouldNotDetermineYourLocationDialog()
            return
        }



        startCity!!.asGeoCoordinate().distanceTo(destinationCity!!.asGeoCoordinate())



        // four calculations: West A, West B, East A, East B
        increaseCalculations()
        // All four increments happen before the first request starts. If a listener answered
        // synchronously, the counter could otherwise hit zero after the first result and finish
        // with one route.
        increaseCalculations()
        increaseCalculations()
        increaseCalculations()


        Log.d(TAG, "calculating: West A")
        val routerWestA = Router()
        // The four Route 66 requests differ only in the waypoint list taken from LocalData and in
        // the RouteType recorded on success.
        routerWestA.calculateRoute(startCity?.asGeoCoordinate(), destinationCity?.asGeoCoordinate(), LocalData.routeWestA, false, startFromBegining, LocalData.offlineReady, true, object: Router.RouterListener{

            // One flag per request, so a listener that reports failure more than once decrements
            // the counter only once. onSuccess has no such guard.
            private var didfail = false

            override fun onSuccess(routingResults: List<com.here.sdk.routing.Route>, waypointsUsed: List<Waypoint>) {
                Log.d(TAG, "onSuccess: West A numberOfUsedWaypoints: " + waypointsUsed.size)

                // RouteType(true, true) is the value deleteIncorrectDirectioRoute treats as West
                // A. Those checks use ==, so the tag must match exactly.
                calculatedRoutes.add(
                    RouteExtended(
                        routingResults,
                        startCity,
                        destinationCity,
                        RouteType(true, true),
                        false,
                        LocalData.routeWestA,
                        startFromBegining,
                        waypointsUsed.size
                    )
                )
                // Decrementing after the add makes sure this route is in the list if this call is
                // the one that triggers the final step.
                decreaseCalculations()
            }

            override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) {

                // Only NO_ROUTE_FOUND is counted. Other errors still decrement the counter but
                // never raise the graph-disconnected dialog on their own.
                if(error == RoutingError.NO_ROUTE_FOUND){
                    graphDisconnectedA++
                }

                // Failure text is appended, not replaced, so several failures stack as extra lines
                // under the current title text, e.g. WestA: NO_ROUTE_FOUND then EastA:
                // NO_ROUTE_FOUND.
                val activeDesc = binding.textViewPickTitle.text
                if(error != null)
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "WestA: ${error.name}"
                else
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "WestA: ${description}"


                Log.d(TAG, "onFailure: West A description " + description)


                // All five listeners use the same key names. Each failure overwrites the values,
                // so every recorded report carries the details of the request that failed just
                // before it.
                FirebaseCrashlytics.getInstance().setCustomKey("Description",  description ?: "")

                FirebaseCrashlytics.getInstance().setCustomKey("Error", error.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Start", startCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Destination", destinationCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Waypoints", LocalData.routeWestA.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Route", "West A")

                FirebaseCrashlytics.getInstance().setCustomKey("Details", details.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)


                FirebaseCrashlytics.getInstance().log("NavigateActivity calculate error: ${error?.name} - $error")

                // Built only to have something to report as a non-fatal; it is never thrown.
                val exceptionToLog = Exception("PickRouteActivity calculateRoutesIfPossible failed")
                FirebaseCrashlytics.getInstance().recordException(exceptionToLog)



                // Set after the check, so only the first failure of this request decrements the
                // counter.
                if(!didfail) decreaseCalculations()
                didfail = true

            }

            override fun onProgress(percentage: Int) {
            }

        })




        Log.d(TAG, "calculating: West B")
        val routerWestB = Router()
        // West B, tagged RouteType(true, false); its NO_ROUTE_FOUND failures go into
        // graphDisconnectedB.
        routerWestB.calculateRoute(startCity?.asGeoCoordinate(), destinationCity?.asGeoCoordinate(), LocalData.routeWestB, false, startFromBegining, LocalData.offlineReady, true, object: Router.RouterListener{

            private var didfail = false

            override fun onSuccess(routingResults: List<com.here.sdk.routing.Route>, waypointsUsed: List<Waypoint>) {
                Log.d(TAG, "onSuccess: West B numberOfUsedWaypoints: " + waypointsUsed.size)


                calculatedRoutes.add(
                    RouteExtended(
                        routingResults,
                        startCity,
                        destinationCity,
                        RouteType(true, false),
                        false,
                        LocalData.routeWestB,
                        startFromBegining,
                        waypointsUsed.size
                    )
                )
                decreaseCalculations()
            }

            override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) {

                if(error == RoutingError.NO_ROUTE_FOUND){
                    graphDisconnectedB++
                }

                val activeDesc = binding.textViewPickTitle.text
                if(error != null)
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "WestB: ${error.name}"
                else
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "WestB: ${description}"


                Log.d(TAG, "onFailure: West B description " + description)


                FirebaseCrashlytics.getInstance().setCustomKey("Description",  description ?: "")

                FirebaseCrashlytics.getInstance().setCustomKey("Error", error.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Start", startCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Destination", destinationCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Waypoints", LocalData.routeWestB.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Route", "West B")

                FirebaseCrashlytics.getInstance().setCustomKey("Details", details.toString())
                FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)

                FirebaseCrashlytics.getInstance().log("NavigateActivity calculate error: ${error?.name} - $error")

                val exceptionToLog = Exception("PickRouteActivity calculateRoutesIfPossible failed")
                FirebaseCrashlytics.getInstance().recordException(exceptionToLog)



                if(!didfail) decreaseCalculations()
                didfail = true

            }

            override fun onProgress(percentage: Int) {
            }

        })




        Log.d(TAG, "calculating: East A")
        val routerEastA = Router()
        // East A, tagged RouteType(false, true). Its failures share graphDisconnectedA with West
        // A.
        routerEastA.calculateRoute(startCity?.asGeoCoordinate(), destinationCity?.asGeoCoordinate(), LocalData.routeEastA, false, startFromBegining, LocalData.offlineReady, true, object: Router.RouterListener{

            private var didfail = false


            override fun onSuccess(routingResults: List<com.here.sdk.routing.Route>, waypointsUsed: List<Waypoint>) {
                Log.d(TAG, "onSuccess: East A numberOfUsedWaypoints: " + waypointsUsed.size)

                calculatedRoutes.add(
                    RouteExtended(
                        routingResults,
                        startCity,
                        destinationCity,
                        RouteType(false, true),
                        false,
                        LocalData.routeEastA,
                        startFromBegining,
                        waypointsUsed.size
                    )
                )
                decreaseCalculations()
            }

            override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) {

                if(error == RoutingError.NO_ROUTE_FOUND){
                    // With directionWest at 2, this increment together with one from West A brings
                    // the A counter to 2, which triggers the graph-disconnected dialog.
                    graphDisconnectedA++
                }

                val activeDesc = binding.textViewPickTitle.text
                if(error != null)
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "EastA: ${error.name}"
                else
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "EastA: ${description}"

                Log.d(TAG, "onFailure: East A description " + description)


                FirebaseCrashlytics.getInstance().setCustomKey("Description",  description ?: "")

                FirebaseCrashlytics.getInstance().setCustomKey("Error", error.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Start", startCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Destination", destinationCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Waypoints", LocalData.routeEastA.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Route", "East A")

                FirebaseCrashlytics.getInstance().setCustomKey("Details", details.toString())
                FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)


                FirebaseCrashlytics.getInstance().log("NavigateActivity calculate error: ${error?.name} - $error")

                val exceptionToLog = Exception("PickRouteActivity calculateRoutesIfPossible failed")
                FirebaseCrashlytics.getInstance().recordException(exceptionToLog)


                if(!didfail) decreaseCalculations()
                didfail = true

            }

            override fun onProgress(percentage: Int) {
            }

        })




        Log.d(TAG, "calculating: East B")
        val routerEastB = Router()
        // East B, tagged RouteType(false, false). Its failures share graphDisconnectedB with West
        // B and the direct request.
        routerEastB.calculateRoute(startCity?.asGeoCoordinate(), destinationCity?.asGeoCoordinate(), LocalData.routeEastB, false, startFromBegining, LocalData.offlineReady, true, object: Router.RouterListener{

            private var didfail = false


            override fun onSuccess(routingResults: List<com.here.sdk.routing.Route>, waypointsUsed: List<Waypoint>) {
                Log.d(TAG, "onSuccess: East B numberOfUsedWaypoints: " + waypointsUsed.size)


                calculatedRoutes.add(
                    RouteExtended(
                        routingResults,
                        startCity,
                        destinationCity,
                        RouteType(false, false),
                        false,
                        LocalData.routeEastB,
                        startFromBegining,
                        waypointsUsed.size
                    )
                )

                decreaseCalculations()
            }

            override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) {

                if(error == RoutingError.NO_ROUTE_FOUND){
                    graphDisconnectedB++
                }

                val activeDesc = binding.textViewPickTitle.text
                if(error != null)
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "EastB: ${error.name}"
                else
                    binding.textViewPickTitle.text = "$activeDesc" + "\n" + "EastB: ${description}"

                Log.d(TAG, "onFailure: East B description " + description)


                FirebaseCrashlytics.getInstance().setCustomKey("Description",  description ?: "")

                FirebaseCrashlytics.getInstance().setCustomKey("Error", error.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Start", startCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Destination", destinationCity?.asGeoCoordinate().toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Waypoints", LocalData.routeEastB.toString())

                FirebaseCrashlytics.getInstance().setCustomKey("Route", "East B")

                FirebaseCrashlytics.getInstance().setCustomKey("Details", details.toString())
                FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)

                FirebaseCrashlytics.getInstance().log("NavigateActivity calculate error: ${error?.name} - $error")

                val exceptionToLog = Exception("PickRouteActivity calculateRoutesIfPossible failed")
                FirebaseCrashlytics.getInstance().recordException(exceptionToLog)



                if(!didfail) decreaseCalculations()
                didfail = true

            }

            override fun onProgress(percentage: Int) {
            }

        })




        // direct route without Route 66 waypoints, only for destinations of type 2
        if(destinationCity != null && destinationCity?.type == 2){


            // The extra request is counted only here, so the counter holds 5 for type-2
            // destinations and 4 otherwise.
            increaseCalculations()
            Log.d(TAG, "calculating: Direct")
            val routerDirect = Router()
            // Passes no waypoint list and forces startFromBegining to false, so routing goes
            // straight from start to destination.
            routerDirect.calculateRoute(startCity?.asGeoCoordinate(), destinationCity?.asGeoCoordinate(), null, false, false, LocalData.offlineReady, true, object: Router.RouterListener{

                private var didfail = false


                override fun onSuccess(routingResults: List<com.here.sdk.routing.Route>, waypointsUsed: List<Waypoint>) {
                    Log.d(TAG, "onSuccess: East B numberOfUsedWaypoints: " + waypointsUsed.size)


                    // The third RouteType argument marks this route as direct.
                    // deleteIncorrectDirectioRoute keeps it whichever direction wins, and it is
                    // recorded with no waypoint list.
                    calculatedRoutes.add(
                        RouteExtended(
                            routingResults,
                            startCity,
                            destinationCity,
                            RouteType(false, false, true),
                            false,
                            null,
                            false,
                            waypointsUsed.size
                        )
                    )

                    decreaseCalculations()
                }

                override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) {

                    // Shares the B counter: a direct failure plus a West B or East B failure gives
                    // 2, which is enough for the dialog when directionWest is 2.
                    if(error == RoutingError.NO_ROUTE_FOUND){
                        graphDisconnectedB++
                    }

                    Log.d(TAG, "onFailure: East B description " + description)


                    FirebaseCrashlytics.getInstance().setCustomKey("Description",  description ?: "")

                    FirebaseCrashlytics.getInstance().setCustomKey("Error", error.toString())

                    FirebaseCrashlytics.getInstance().setCustomKey("Start", startCity?.asGeoCoordinate().toString())

                    FirebaseCrashlytics.getInstance().setCustomKey("Destination", destinationCity?.asGeoCoordinate().toString())

                    FirebaseCrashlytics.getInstance().setCustomKey("Waypoints", LocalData.routeEastB.toString())

                    FirebaseCrashlytics.getInstance().setCustomKey("Route", "East B")

                    FirebaseCrashlytics.getInstance().setCustomKey("Details", details.toString())

                    FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName)


                    FirebaseCrashlytics.getInstance().log("NavigateActivity calculate error: ${error?.name} - $error")

                    val exceptionToLog = Exception("PickRouteActivity calculateRoutesIfPossible failed")
                    FirebaseCrashlytics.getInstance().recordException(exceptionToLog)



                    // A failed direct request leaves nothing in the title view; it only logs,
                    // reports and decrements.
                    if(!didfail) decreaseCalculations()
                    didfail = true

                }

                override fun onProgress(percentage: Int) {
                }

            })



        }

    }

    /**
     * Must be called once per request before that request starts, so each listener's single
     * decrement brings the counter back to zero.
     */
    private fun increaseCalculations(){

        activeCalculations++

        if(progressDialog != null){
            if(!progressDialog!!.isShowing){
                isFinishing
            }
        }
    }


    /**
     * Called by every listener. The order in the final block matters: direction filtering runs
     * before sorting, so sorting only touches the routes that survive. Example: four requests
     * where West A and East A fail with NO_ROUTE_FOUND and both B requests succeed. The counter
     * goes 4, 3, 2, 1, 0; graphDisconnectedA becomes 2, so the dialog is shown, and the two B
     * routes are still saved before ShowRouteActivity opens.
     */
    fun decreaseCalculations(){
        activeCalculations--

        if(activeCalculations < 1){

            deleteIncorrectDirectioRoute()




            sortResultsIfNeeded()

            // The toast is in addition to the dialog shown further down for an empty list.
            if(calculatedRoutes.isEmpty()){
                Toast.makeText(this, "Could not calculate routes.", Toast.LENGTH_SHORT).show()
            }

            Log.i(TAG, "graphDisconnectedA: $graphDisconnectedA graphDisconnectedB: $graphDisconnectedB")

            // Dismissed before any dialog below appears, so the two never overlap.
            if (progressDialog != null) {
                if(!isFinishing)
                    progressDialog!!.dismiss()
            }


            // With directionWest at 2 (both directions), a single NO_ROUTE_FOUND is tolerated. The
            // dialog appears only when one letter failed more than once, e.g. West A and East A
            // both failing gives graphDisconnectedA = 2. With any other value, one failure is
            // enough. With no route at all, the dialog below is shown only when these checks have
            // not shown it already.
            var graphDisconnectedShown = false
            if(directionWest != 2){

                if(graphDisconnectedA > 0 ||  graphDisconnectedB > 0){
                    showGraphDisconnectedDialog()
                    graphDisconnectedShown = true
                }
            }
            else{
                //both

                //if tylko A lub B za dużo findNoRouteException
                //jeżeli wielokrotnie sprawdzamy A albo B

                if(graphDisconnectedA > 1 ||  graphDisconnectedB > 1){
                    showGraphDisconnectedDialog()
                    graphDisconnectedShown = true
                }
            }



            if(calculatedRoutes.isNotEmpty()){

                // The routes reach ShowRouteActivity through Utils.saveCalculatedRoutes, not the
                // intent, which carries only the cities and the saved trip date.
                Utils.saveCalculatedRoutes(calculatedRoutes)

                val intent = Intent(this@PickRouteActivity, ShowRouteActivity::class.java)
                intent.putExtra(START_CITY, startCity)
                intent.putExtra(DESTINATION_CITY, destinationCity)
                intent.putExtra(SAVED_TRIP, savedTripDate)
                startActivity(intent)

                // Finishing removes this screen from the back stack, so going back from
                // ShowRouteActivity does not land on a spent progress screen.
                finish()
            }
            else if(!graphDisconnectedShown){
                showGraphDisconnectedDialog()
            }
        }
    }



    /**
     * Keeps the direct route first, followed only by non-direct routes shorter than 1.5 times its
     * length and not exactly equal to it. Example: a direct route of 100000 m keeps a 140000 m
     * route and drops routes of 160000 m and 100000 m. With several direct routes, the last one
     * found is used. A list without a direct route, or with only one route, is left as it is.
     */
    fun checkDirectRoutes(){
        var directRouteFound = false
        var directRouteMeters = 0
        var directRoute: RouteExtended? = null

        for(route in calculatedRoutes){
            if(route.type?.direct == true){
                directRouteFound = true
                directRouteMeters = route.length()
                directRoute = route
            }
        }

       if(directRouteFound && calculatedRoutes.size > 1){

           val filteredRoutes: MutableList<RouteExtended> = mutableListOf()

           filteredRoutes.add(directRoute!!)

           for(route in calculatedRoutes){
               val length = route.length()
               if( route.type?.direct != true && length < ( directRouteMeters * 1.5) && length != directRouteMeters){
                   filteredRoutes.add(route)
               }
               else if(route.type?.direct == true){

               }
           }

           calculatedRoutes.clear()
           calculatedRoutes.addAll(filteredRoutes)
       }
    }



    /**
     * Returns early with two routes or fewer. Tracing the assignments, East A's count goes into
     * westBwaypoints and West B's into eastAwaypoints. So east routes are kept when East A uses at
     * least as many waypoints as West A and East B at least as many as West B; otherwise west
     * routes are kept. Direct routes survive only in the east branch, where directionWest is
     * false. It sets directionWest to 0 or 1.
     */
    fun deleteIncorrectDirectioRouteOld(){
        if(calculatedRoutes.size <= 2) return

        var westAwaypoints = 0
        var eastAwaypoints = 0
        var westBwaypoints = 0
        var eastBwaypoints = 0

        for(route in calculatedRoutes){
            if(route.type?.typeA == true && route.type?.directionWest == false && route.type?.direct != true){ // east A
                westBwaypoints = route.numberOfWaypointsUsed
            }
            else if(route.type?.typeA == true && route.type?.directionWest == true && route.type?.direct != true){ // west A
                westAwaypoints = route.numberOfWaypointsUsed
            }
            else if(route.type?.typeA == false && route.type?.directionWest == false && route.type?.direct != true){ // east B
                eastBwaypoints = route.numberOfWaypointsUsed
            }
            else if(route.type?.typeA == false && route.type?.directionWest == true && route.type?.direct != true){ // west B
                eastAwaypoints = route.numberOfWaypointsUsed
            }
            else if(route.type?.direct == true){
            }
        }


        val filteredRoutes: MutableList<RouteExtended> = mutableListOf()

        if(westBwaypoints >= westAwaypoints && eastBwaypoints >= eastAwaypoints){
            //EAST

            for(route in calculatedRoutes){
                if(route.type?.directionWest == false){  //EAST
                    filteredRoutes.add(route)
                }
            }

            directionWest = 0

        }
        else{
            //WEST

            for(route in calculatedRoutes){
                if(route.type?.directionWest == true){  //WEST
                    filteredRoutes.add(route)
                }
            }

            directionWest = 1

        }


        calculatedRoutes.clear()
        calculatedRoutes.addAll(filteredRoutes)
    }




    /**
     * Narrows the list to one direction, using how many waypoints each request reported. A request
     * that failed leaves its count at 0. A direction is long when either of its routes used more
     * than 3 waypoints; if exactly one direction is long, that one is kept. Example: West A 5,
     * East A 2, East B 3 keeps West A then West B and sets direction to West.
     */
    private fun deleteIncorrectDirectioRoute(){

        var westAwaypoints = 0
        var eastAwaypoints = 0
        var westBwaypoints = 0
        var eastBwaypoints = 0

        for(route in calculatedRoutes){
            if(route.type == RouteType(false, true)){ //east A
                eastAwaypoints = route.numberOfWaypointsUsed
            }
            else if(route.type == RouteType(true, true)){ //west A
                westAwaypoints = route.numberOfWaypointsUsed
            }
            else if(route.type == RouteType(false, false)){ //east B
                eastBwaypoints = route.numberOfWaypointsUsed
            }
            else if(route.type == RouteType(true, false)){ //west B
                westBwaypoints = route.numberOfWaypointsUsed
            }
        }


        val filteredRoutes: MutableList<RouteExtended> = mutableListOf()



        // more than 3 used waypoints on either route of a direction
        val isEastLong = eastAwaypoints > 3 || eastBwaypoints > 3
        val isWestLong = westAwaypoints > 3 || westBwaypoints > 3



        if(isWestLong && !isEastLong) {
            for (route in calculatedRoutes) {
                if (route.type == RouteType(true, true))  filteredRoutes.add(route)
            }
            for (route in calculatedRoutes) {
                if (route.type == RouteType(true, false))  filteredRoutes.add(route)
            }

            direction = Direction.West
        }

        else if(!isWestLong && isEastLong) {

            for (route in calculatedRoutes) {
                if (route.type == RouteType(false, true))  filteredRoutes.add(route)
            }
            for (route in calculatedRoutes) {
                if (route.type == RouteType(false, false))  filteredRoutes.add(route)
            }


            direction = Direction.East
        }

        else {


            // Reached when both directions or neither are long; east wins ties. Example: East A 4,
            // West A 4, East B 5, West B 6 fails the second comparison, so west is kept. When
            // every count is 0, east is chosen.
            if((eastAwaypoints >= westAwaypoints && eastBwaypoints >= westBwaypoints)){

                direction = Direction.East

                for (route in calculatedRoutes) {
                    if (route.type == RouteType(false, true))  filteredRoutes.add(route)
                }
                for (route in calculatedRoutes) {
                    if (route.type == RouteType(false, false))  filteredRoutes.add(route)
                }
            }

            else{

                for (route in calculatedRoutes) {
                    // This branch keeps west routes in their arrival order, while the other
                    // branches always put A before B.
                    if (route.type == RouteType(true, true) || route.type == RouteType(true, false))  filteredRoutes.add(route)
                }


                direction = Direction.West
            }

        }


        // The direct route is added whatever the branch, after the directional ones, and it
        // overrides direction with Direct.
        for (route in calculatedRoutes) {
            if (route.type == RouteType(false, false, true)){
                filteredRoutes.add(route)
                direction = Direction.Direct
            }
        }



        calculatedRoutes.clear()
        calculatedRoutes.addAll(filteredRoutes)
    }





    /**
     * Moves routes to the front by repeated swaps with index 0 rather than a real sort, so the
     * result depends on the starting order. Example: [East A, East B]. The first pass swaps East B
     * to the front, giving [East B, East A], and the last pass swaps East A back, giving [East A,
     * East B]. In the final pass, the last typeA route it finds ends up first. It returns false in
     * every case.
     */
    fun sortResultsIfNeeded(): Boolean{

        if(calculatedRoutes.size > 1){

            // print writes to standard output, not through the Log wrapper used elsewhere, so it
            // does not appear under TAG.
            print("sortResultsIfNeeded")
            //sort by TypeA
            for(index in calculatedRoutes.indices){
                val route = calculatedRoutes[index]
                if(route.type?.typeA == false){
                    Collections.swap(calculatedRoutes, index, 0)
                }
            }

            //sort by direct
            for(index in calculatedRoutes.indices){
                val route = calculatedRoutes[index]
                if(route.type?.direct == true){
                    // Swap
                    Collections.swap(calculatedRoutes, index, 0)
                }
            }

            //sort by TypeA
            for(index in calculatedRoutes.indices){
                val route = calculatedRoutes[index]
                if(route.type?.typeA == true){
                    Collections.swap(calculatedRoutes, index, 0)
                }
            }
        }

        return false
    }





    
}
