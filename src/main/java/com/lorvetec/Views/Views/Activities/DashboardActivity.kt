/*
 * Runs the app's home screen: a vertical RecyclerView snapped one page at a time holds a welcome
 * page with a looping video and a menu page whose buttons open other screens by view tag. On
 * create it fills shared LocalData with cities, events, places and route waypoints from parallel
 * network calls, counting them in activeDownloads so a snackbar stays up until the last one
 * answers. Each resume registers this activity as the billing listener and connects;
 * onBillingConnected requests purchases, and onPurchasesList decides whether navigation is
 * unlocked, checks the purchase with the server once per session, and otherwise falls back to an
 * activation code or to restoring a backed-up purchase. Flags on the instance are cleared after
 * onStop, so each return to the screen counts as a new session, while the two companion flags last
 * for the whole process. After a completed route, checkRating may ask for a store rating.
 */
package com.lorvetec.Views.Views.Activities

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.material.snackbar.Snackbar
import com.here.sdk.core.engine.SDKBuildInformation
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.errors.InstantiationErrorException
import com.lorvetec.Application
import com.lorvetec.Models.ApiEndpointInterfaceHashed
import com.lorvetec.Models.City
import com.lorvetec.Models.Event
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.PointOfInterest
import com.lorvetec.Models.StartupResponse
import com.lorvetec.Models.VerifyPurchaseResponse
import com.lorvetec.Models.Waypoint
import com.lorvetec.PermissionsChecker
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Utils.HerePrivacyHelper
import com.lorvetec.Utils.LocationProvider2
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.PurchaseProcessor
import com.lorvetec.Utils.PurchaseVerificationHelper
import com.lorvetec.Utils.RatingData
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Activities.DownloadMapsActivity
import com.lorvetec.Views.Activities.EventsActivity
import com.lorvetec.Views.Activities.FeedbackActivity
import com.lorvetec.Views.Activities.NewsActivity
import com.lorvetec.Views.Activities.NewsWebActivity
import com.lorvetec.Views.Activities.PointsOfInterestActivity
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.Views.Activities.SavedTripsActivity
import com.lorvetec.Views.Activities.TravelReportActivity
import com.lorvetec.Views.Adapters.DashboardButtonsAdapter
import com.lorvetec.Views.Adapters.DashboardButtonsRecyclerAdapter
import com.lorvetec.Views.Components.StartupMessageBottomSheet
import com.lorvetec.Views.Custom.VerticalViewPager
import com.lorvetec.databinding.ActivityDashboardBinding
import com.stepstone.apprating.AppRatingDialog
import com.stepstone.apprating.listener.RatingDialogListener

import java.util.Date

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements BillingClient.BillingClientListener, whose callbacks only arrive after onResume adds
 * this activity as a listener, and RatingDialogListener, which receives the rating dialog's three
 * buttons.
 */
class DashboardActivity : AppCompatActivity(),  BillingClient.BillingClientListener, RatingDialogListener {
    val TAG = "DashboardActivity"
    /**
     * Number of network requests still in flight. Each download increments it before enqueueing
     * and decrements it in both onResponse and onFailure, so zero means no download is running;
     * showOfflineError only restarts downloads at zero.
     */
    var activeDownloads = 0
    /**
     * Indefinite snackbar shown when the count goes from 0 to 1, then dismissed and set back to
     * null when it returns to 0.
     */
    private var snack: Snackbar? = null

    companion object {
        /**
         * These live in the companion object, so they outlast a recreated activity for as long as
         * the process lives. They limit the subscription toast and the rejected-purchase dialog to
         * once per process, while the instance flags below only last one session.
         */
        private var activeToastShown = false
        private var refundDialogShown = false
    }
    /**
     * Set before the server check starts so a second onPurchasesList in the same session does not
     * start another one; cleared again when a check fails or when the screen returns after onStop.
     */
    private var purchaseVerified = false
    private var shownSubToast = false
    /**
     * Set in onStop and read in onResume, where it clears the per-session flags so purchases are
     * checked again after the user comes back.
     */
    private var wasStopped = false
    /**
     * Unlike the billing flags this one is never cleared on resume, so the startup message is
     * requested at most once per activity instance.
     */
    private var startupMessageChecked = false
    private var restorationAttempted = false
    /**
     * Read by DashboardPagerAdapter.getCount, which uses 2 pages while this is null.
     */
    var pageChangeListener: MyPageChangeListener? = null

    @Inject lateinit var locationProvider: LocationProvider2
    @Inject lateinit var apiEndpointInterfaceHashed: ApiEndpointInterfaceHashed

    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * False while a scroll started from code (openMenu, back, onBackPressed) is running, so the
     * page change it causes is not logged as a user swipe; the scroll listener sets it back to
     * true once that scroll settles.
     */
    private var userTouch = true

    /**
     * True while the page recycler is at vertical offset 0, the welcome page.
     */
    private var isUp = true

    lateinit var binding: ActivityDashboardBinding
    lateinit var billingClient: BillingClient
    /**
     * When non-null, increaseDownloads shows this dialog instead of the snackbar, and
     * decreaseDownloads dismisses it at zero.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Handles permission results for both the activity override below and
     * PermissionsChecker.checkPermissions, which receives this same lambda. permissions and
     * grantResults are parallel arrays, so each index pairs a permission with its result.
     */
    internal val onRequestPermissionsResult: (Int, Array<out String>, IntArray) -> Unit = { requestCode, permissions, grantResults ->
        when (requestCode) {
            // Walks the arrays from the last index to the first; the order only decides in which
            // order logs and dialogs appear.
            PermissionsChecker.REQUEST_CODE_ASK_PERMISSIONS -> for (i in permissions.indices.reversed()) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Denied: " + permissions[i])
                    if(permissions[i] == android.Manifest.permission.ACCESS_FINE_LOCATION) {
                        // One dialog per denied fine-location result; its OK button opens this
                        // app's system settings page, where location can be granted by hand.
                        AlertDialog.Builder(this)
                            .setTitle("Permission needed")
                            .setMessage("Access to your location is needed in order for Navigation to work.")
                            .setPositiveButton("OK") { _, _ ->
                                val intent = Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" URI
                                    // naming the app, which fromParts builds from packageName.
                                    data = Uri.fromParts("package",packageName,null)
                                }
                                startActivity(intent)
                            }
                            .show()
                    }
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Granted: " + permissions[i])
                    if (permissions[i] == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    }
                    // Either fine or coarse location starts a last-known-location fetch, so a
                    // coarse-only grant still does.
                    if (permissions[i] == android.Manifest.permission.ACCESS_FINE_LOCATION ||
                            permissions[i] == android.Manifest.permission.ACCESS_COARSE_LOCATION) {
                        locationProvider.getLastKnownLocation()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before anything else, so the lateinit
        // locationProvider and apiEndpointInterfaceHashed are set before the permission lambda or
        // the downloads use them.
        Application.netComponent.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Permission answers come back later through onRequestPermissionsResult and the lambda
        // above.
        PermissionsChecker.checkPermissions(this, onRequestPermissionsResult)

        supportActionBar?.hide()

        val activity = this

        // The RecyclerView grid uses 3 columns; the GridView gets its own adapter in the same
        // DASHBOARD mode, but only the recycler adapter receives the click listener set below.
        val adapter = DashboardButtonsRecyclerAdapter(this, DashboardButtonsRecyclerAdapter.GRID.DASHBOARD)
        binding.rvDashboardButtons.adapter = adapter
        binding.rvDashboardButtons.layoutManager = GridLayoutManager(this, 3)
        val gridView: GridView = binding.gridViewDashboardButtons
        gridView.adapter = DashboardButtonsAdapter(this, DashboardButtonsAdapter.GRID.DASHBOARD)

        // Chooses the action by comparing the tapped view's tag with string resources, so the
        // adapter must tag each button with exactly these strings; a tag with no match shows a
        // "not supported yet" toast. The label lets a branch return out of the whole listener.
        adapter.onItemClickListener = android.widget.AdapterView.OnItemClickListener setOnItemClickListener@{ parent, view, position, id ->
            when(view.tag) {
                resources.getString(R.string.navigate) -> {
                    Analytics.Dashboard.navigateFromMenu()
                    navigate(view)
                }
                resources.getString(R.string.dashboard_btn_settings) -> {
                    startActivity(Intent(activity, AboutActivity::class.java))
                }
                resources.getString(R.string.dashboard_btn_sos) -> {
                    Analytics.Dashboard.sos()
                    startActivity(Intent(activity, SosActivity::class.java))
                }
                resources.getString(R.string.dashboard_btn_news) -> {
                    Analytics.Dashboard.news()
                    startActivity(Intent(activity, NewsActivity::class.java))
                }
                resources.getString(R.string.dashboard_btn_events) -> {
                    // Events and places read downloaded LocalData, so without it the offline
                    // dialog is shown instead of opening the screen.
                    if(!hasLocalData()) { showOfflineError(); return@setOnItemClickListener }
                    Analytics.Dashboard.events()
                    startActivity(Intent(activity, EventsActivity::class.java))
                }
                resources.getString(R.string.dashboard_btn_places_to_visit) -> {
                    if(!hasLocalData()) { showOfflineError(); return@setOnItemClickListener }
                    Analytics.Dashboard.poi()
                    startActivity(Intent(activity, PointsOfInterestActivity::class.java))
                }
                resources.getString(R.string.dashboard_btn_travel_report) -> {
                    Analytics.Dashboard.travelReport()
                    startActivity(Intent(activity, TravelReportActivity::class.java))
                }
                resources.getString(R.string.dashboard_btn_saved_trips) -> {
                    Analytics.Dashboard.savedTrips()
                    startActivity(Intent(activity, SavedTripsActivity::class.java))
                }
                resources.getString(R.string.dashboard_btn_download_maps) -> {
                    // Map downloads need an active subscription; without one the purchase screen
                    // opens instead.
                    if(!BillingClient.isSubscriptionActive()) {
                        startActivity(Intent(activity, PurchaseActivity::class.java))
                    } else {
                        Analytics.Dashboard.downloadMaps()
                        startActivity(Intent(activity, DownloadMapsActivity::class.java))
                    }
                }
                resources.getString(R.string.dashboard_btn_festival) -> {
                    // Every web item opens the same NewsWebActivity and passes the page address in
                    // the "Url" extra, so that key must match what the web screen reads.
                    val intent = Intent(activity, NewsWebActivity::class.java)
                    intent.putExtra("Url", getString(R.string.eu_festival_url))
                    startActivity(intent)
                }
                resources.getString(R.string.dashboard_btn_book) -> {
                    Analytics.Dashboard.guide()
                    val intent = Intent(activity, NewsWebActivity::class.java)
                    intent.putExtra("Url", getString(R.string.book_url))
                    startActivity(intent)
                }
                resources.getString(R.string.dashboard_btn_tucumcari) -> {
                    val intent = Intent(activity, NewsWebActivity::class.java)
                    intent.putExtra("Url", getString(R.string.tucumcari_url))
                    startActivity(intent)
                }
                resources.getString(R.string.dashboard_btn_passport) -> {
                    Analytics.Dashboard.passport()
                    val intent = Intent(activity, NewsWebActivity::class.java)
                    intent.putExtra("Url", getString(R.string.passport_url))
                    startActivity(intent)
                }
                resources.getString(R.string.dashboard_btn_eshop) -> {
                    Analytics.Dashboard.route66Shop()
                    val intent = Intent(activity, NewsWebActivity::class.java)
                    intent.putExtra("Url", getString(R.string.eshop_url))
                    startActivity(intent)
                }
                else -> Toast.makeText(activity, "not supported yet", Toast.LENGTH_SHORT).show()
            }
        }

        Log.i(TAG, "SDK version: " + SDKBuildInformation.sdkVersion().versionName)

        billingClient = BillingClient.getInstance(this)

        // Both pages are views already in the inflated layout; DashboardRecyclerAdapter takes them
        // out of it and shows them as recycler items, position 0 the welcome page and position 1
        // the menu.
        val views: ArrayList<View> = arrayListOf(binding.dashboardPage1, binding.dashboardPage2)
        val pagesAdapter = DashboardRecyclerAdapter(this, views)
        binding.dashboardRecycler.adapter = pagesAdapter

        // Makes the page recycler always settle on one full page, as a pager would.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.dashboardRecycler)

        scrollListener = object : RecyclerView.OnScrollListener() {

            // Example: the user swipes to the menu, the scroll goes idle with userTouch true and
            // offset above 0, so isUp becomes false and a menu swipe is logged. After openMenu,
            // userTouch is false, so going idle only sets it back to true and logs nothing. Any
            // state with offset 0 marks the welcome page with isUp true.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val scrollY: Int = recyclerView.computeVerticalScrollOffset()
                if(newState == RecyclerView.SCROLL_STATE_IDLE && userTouch && scrollY > 0) {
                    isUp = false
                    Analytics.Dashboard.menuSwipe()
                } else if(newState == RecyclerView.SCROLL_STATE_IDLE && !userTouch) {
                    userTouch = true
                }
                if(scrollY <= 0) isUp = true
            }
        }
        binding.dashboardRecycler.addOnScrollListener(scrollListener)

        // Lets the buttons grid keep vertical gestures that would otherwise switch pages; see
        // ButtonsTouchListener.
        binding.rvDashboardButtons.addOnItemTouchListener(ButtonsTouchListener(this))

        // Runs after the first layout, when the adapter has its items. With 3 columns, 6 or fewer
        // buttons fill at most 2 rows, and the grid is then made square.
        waitForLayout(binding.rvDashboardButtons) {
            if(adapter.itemCount < 7) {
                val lp = binding.rvDashboardButtons.layoutParams as ConstraintLayout.LayoutParams
                lp.dimensionRatio = "1:1"
            }
        }

        // Comparing with true treats a null offlineReady as unchecked.
        binding.dashboardOfflineCheckbox.isChecked = LocalData.offlineReady == true

        // Plays a raw resource from this package, addressed by an android.resource URI.
        binding.welcomeVideo.setVideoURI(Uri.parse("android.resource://com.lorvetec/raw/route_v4b"))
        binding.welcomeVideo.setOnPreparedListener {
            // The MediaPlayer is only usable once prepared, so playback starts and looping is set
            // here.
            binding.welcomeVideo.start()
            it.isLooping = true
        }
        // On a playback error the static background view is shown instead; returning true marks
        // the error handled, so VideoView shows no error dialog of its own.
        binding.welcomeVideo.setOnErrorListener { mp, what, extra ->
            binding.dashboardBgview.visibility = View.VISIBLE
            true
        }

        checkRating()
        downloadStuff()
        checkStartupMessage()

        // The map engine is only started for subscribers; initMapEngine also checks the
        // subscription and catches the same exception around the SDK call.
        if(BillingClient.isSubscriptionActive()) {
            try {
                initMapEngine()
            } catch (e: InstantiationErrorException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from both onCreate and onResume, so a first launch posts two delayed checks; both run
     * on the main looper in turn, and the first clears newCompletedRoute, so the second does
     * nothing.
     */
    private fun checkRating() {
        // Turns a null flag into false so the !! in the delayed block cannot fail.
        if(LocalData.newCompletedRoute == null) LocalData.newCompletedRoute = false

        // The no-argument Handler uses the current thread's looper, here the main one, so the
        // check runs on the UI thread one second later.
        Handler().postDelayed( {
            if(LocalData.newCompletedRoute!!) {
                LocalData.newCompletedRoute = false
                if (LocalData.ratingsHistory == null) LocalData.ratingsHistory = ArrayList()
                // With no ratings recorded yet, the dialog is shown at once.
                if (LocalData.ratingsHistory!!.isEmpty()) showRateDialog()
                else {
                    // Becomes true once a rating for the current version is found
                    var ratedThisVersion = false
                    for (ratingData in LocalData.ratingsHistory!!) {
                        if (ratedThisVersion || ratingData.version == "2.05") {
                            ratedThisVersion = true
                        } else {
                            continue
                        }
                    }

                    // onPositiveButtonClicked appends to the list, so the last entry is the newest
                    // rating.
                    val lastRating = LocalData.ratingsHistory!!.last()

                    // Timestamps are in milliseconds; dividing by 1000 gives seconds to compare
                    // with month.
                    val secondsSinceLast =
                        (Date().time - Date(lastRating.timeStamp).time) / 1000

                    // 30 days in seconds: 30 × 24 × 60 × 60 = 2,592,000.
                    val month = 30 * 24 * 60 * 60L

                    // Example: one entry for another version rated 3 stars, 40 days old: 40 days
                    // is 3,456,000 seconds, above 2,592,000, so the dialog shows. A last rating of
                    // 5, or one under 30 days old, shows nothing.
                    if (!ratedThisVersion && lastRating.rating < 5) {
                        if (secondsSinceLast > month) {
                            showRateDialog()
                        }
                    }

                }
            }
        }, 1000 )
    }

    /**
     * The activity override only forwards to the shared lambda, so both permission paths behave
     * the same.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult.invoke(requestCode, permissions, grantResults)
    }

    /**
     * The dialog is created on this activity, which implements RatingDialogListener, so the three
     * button callbacks below receive the result. It cannot be cancelled by back or an outside tap,
     * so one of Submit, Cancel or Later ends it; the five note texts match one to five stars, and
     * no star is preselected.
     */
    private fun showRateDialog() {
        val builder: AppRatingDialog.Builder = AppRatingDialog.Builder()
            .setPositiveButtonText("Submit")
            .setNegativeButtonText("Cancel")
            .setNeutralButtonText("Later")
            .setDefaultRating(0)
            .setNoteDescriptions(listOf("Very Bad","Not good","Quite ok","Very Good","Excellent !!!"))
            .setTitle("Rate this application")
            .setDescription("Please select some stars and give your feedback")
            .setCommentInputEnabled(true)
            .setHint("Please write your comment here ...")
            .setWindowAnimation(R.style.MyDialogFadeAnimation)
            .setCommentInputEnabled(false)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)

        val dialog = builder.create(this)
        dialog.show()
    }

    /**
     * Cancel and Later only log the choice; nothing goes into ratingsHistory, so the next
     * completed route can ask again.
     */
    override fun onNegativeButtonClicked() {
        Analytics.RatingDialog.cancel()
    }

    override fun onNeutralButtonClicked() {
        Analytics.RatingDialog.later()
    }

    override fun onPositiveButtonClicked(rate: Int, comment: String) {
        Analytics.RatingDialog.submit(rate.toString() + " " + comment)
        // ratingsHistory is non-null here only because checkRating creates it before it calls
        // showRateDialog. The entry is stored before the branch, so ratings below 4 are also
        // recorded. Each read of LocalData is a fresh copy, so the list is assigned back.
        LocalData.ratingsHistory = LocalData.ratingsHistory!!.apply { add(RatingData("2.05", Date().time, rate)) }
        // 4 or 5 stars go to the store listing, lower ratings to the in-app feedback screen.
        if(rate >= 4) { //go to google play
            // The market scheme opens the store app for this package name.
            val uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            val goToMarket = Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in its own task, so returning lands back on this screen.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            );
            try {
                this.startActivity(goToMarket);
            } catch (e: ActivityNotFoundException) {
                this.startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())
                ));
            }
        } else {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
    }

    fun checkStartupMessage() {
        // Set before the request, so a second call while the first is pending does not send
        // another.
        if (startupMessageChecked) return
        startupMessageChecked = true
        apiEndpointInterfaceHashed.getStartup().enqueue(object : Callback<StartupResponse> {
            override fun onResponse(call: Call<StartupResponse>, response: Response<StartupResponse>?) {
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    // The answer arrives asynchronously, possibly after the activity has started
                    // finishing or was destroyed; in that case, or without a non-blank url, no
                    // bottom sheet is shown through the fragment manager.
                    if (body != null && !body.url.isNullOrBlank() && !isFinishing && !isDestroyed) {
                        StartupMessageBottomSheet.show(supportFragmentManager, body.id, body.url)
                    }
                }
            }
            // A failed request is only logged and the flag stays set, so this instance does not
            // ask again.
            override fun onFailure(call: Call<StartupResponse>, t: Throwable) {
                Log.d(TAG, "Startup check failed: ${t.message}")
            }
        })
    }

    /**
     * Bound to the navigate button and also called from the menu grid. The checks run in order:
     * downloaded data, then subscription, then map engine start and a delayed check that the
     * engine exists before search opens.
     */
    fun navigate(view: View) {
        if(!hasLocalData()) {
            showOfflineError()
            return
        }
        if(!BillingClient.isSubscriptionActive()) {
            startActivity(Intent(this, PurchaseActivity::class.java))
            return
        }

        // Dims the button while the engine starts; onResume restores full opacity.
        if(binding.dashboardNavigateBtn != null )binding.dashboardNavigateBtn.alpha = 0.5F

        binding.welcomeVideo.stopPlayback()

        // The delay is chosen before initMapEngine runs: 3000 ms when no shared engine exists yet,
        // giving a first start time to finish, or 10 ms when it already exists.
        val delay = if(SDKNativeEngine.getSharedInstance() == null) 3000L else 10L

        try {
            initMapEngine()
        } catch (e: InstantiationErrorException) {
            e.printStackTrace()
        }

        val activity = this

        Handler().postDelayed({
            // Checked again after the delay; the privacy callback passes the user's answer to
            // locationProvider before search opens or a toast explains why it did not.
            if (SDKNativeEngine.getSharedInstance() != null) {
                HerePrivacyHelper.showPrivacyNoticeIfNeeded(this) { agree ->
                    locationProvider.confirmPrivacyWithHERE(agree)
                    if (agree) {
                        Analytics.Dashboard.navigate()
                        startActivity(Intent(this, SearchActivity::class.java))
                    } else {
                        Toast.makeText(activity, "Location services are required for navigation", Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // Without an engine the user sees an error, and OK runs the permission check
                // again.
                AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setMessage("Cannot use this part of app because Maps are not initialized.")
                    .setPositiveButton("OK") { _, _ ->
                        PermissionsChecker.checkPermissions(activity, onRequestPermissionsResult)
                    }
                    .show()
            }
        }, delay)
    }

    override fun onResume() {
        super.onResume()
        // When the binding has no navigate button, the rest of onResume, billing connection
        // included, is skipped.
        if(binding.dashboardNavigateBtn == null )return

        if(binding.dashboardNavigateBtn != null )binding.dashboardNavigateBtn.alpha = 1.0F

        // Registers for billing callbacks before connect below, so onBillingConnected and
        // onPurchasesList reach this activity.
        billingClient.addListener(this)

        // Try to report stored purchase android ID if not already done
        PurchaseVerificationHelper.reportStoredPurchaseAndroidIdIfNeeded(this)

        // Example: the user leaves the app and returns; onStop set wasStopped, so here the session
        // flags are cleared and the purchase is checked with the server again. activeToastShown
        // lives in the companion, so the toast still stays hidden in this process.
        if(wasStopped) {
            wasStopped = false
            shownSubToast = false
            purchaseVerified = false
            restorationAttempted = false
        }

        // Starts the chain connect → onBillingConnected → getPurchasesList → onPurchasesList.
        billingClient.connect()

        binding.dashboardOfflineCheckbox?.isChecked = LocalData.offlineReady == true

        // A launch with the "openMenu" extra or the "action_menu" action scrolls straight to the
        // menu page.
        if(intent.hasExtra("openMenu") || intent.action == "action_menu") openMenu(binding.dashboardMenuBtn)

        binding.welcomeVideo.start()

        // Runs the rating check again, since newCompletedRoute may have been set while the user
        // was on another screen.
        checkRating()
    }

    override fun onPause() {
        // The location provider is paused before the superclass call and the video is stopped, as
        // onResume starts both again.
        locationProvider.onPause()
        super.onPause()
        binding.welcomeVideo.stopPlayback()
    }

    override fun onStop() {
        wasStopped = true
        super.onStop()
    }

    override fun onDestroy() {
        locationProvider.onDestroy()
        super.onDestroy()
    }

    /**
     * Only the 0 to 1 transition shows anything; later calls just count. Example: the full
     * download path makes 8 calls, the first shows the snackbar and the count ends at 8. An
     * existing dialog or snackbar is reused before a new snackbar is made.
     */
    fun increaseDownloads() {
        if(activeDownloads == 0) {
            if(progressDialog != null) {
                if(!isFinishing) progressDialog?.show()
            } else if(snack != null) {
                snack?.show()
            } else {
                if(!isFinishing) {
                    // LENGTH_INDEFINITE keeps the snackbar up until decreaseDownloads dismisses
                    // it.
                    snack = Snackbar.make(binding.root, "App is downloading routes, cities and places, please wait.", Snackbar.LENGTH_INDEFINITE)
                    snack?.show()
                }
            }
        }
        activeDownloads++
    }

    /**
     * Each callback calls this once; at zero the progress UI goes away.
     */
    fun decreaseDownloads() {
        activeDownloads--
        if(activeDownloads == 0) {
            if(snack != null) {
                snack?.dismiss()
                snack = null
                // The download time is stamped only when cities exist, so after a failed city
                // download the next downloadStuff fetches everything again instead of skipping for
                // an hour.
                if (LocalData.cities != null && LocalData.cities!!.isNotEmpty())
                    LocalData.lastDataDownload = System.currentTimeMillis()
                Log.d(TAG, "Cities count: " + (LocalData.cities?.size ?: "0"))
                // The first westbound waypoint is logged only when a shared HERE engine instance
                // exists.
                if( SDKNativeEngine.getSharedInstance() != null) {
                    Log.i(TAG, "First Waypoint: " + LocalData.routeWestA?.first()?.asGeoCoordinate())
                }
            }
            if (progressDialog != null) {
                if(!isFinishing) progressDialog?.dismiss()
                if (LocalData.cities != null && LocalData.cities!!.isNotEmpty())
                    LocalData.lastDataDownload = System.currentTimeMillis()
                Log.d(TAG, "Cities count: " + (LocalData.cities?.size ?: "0"))
                if( SDKNativeEngine.getSharedInstance() != null) {
                    Log.i(TAG, "First Waypoint: " + LocalData.routeWestA?.first()?.asGeoCoordinate())
                }
            }
        }
    }

    /**
     * With the test flag set, the BA endpoints are loaded into the same LocalData fields and the
     * hour check is ignored. Otherwise, if the last stamped download is under an hour old
     * (3,600,000 ms), the method returns before any request, the important text included. Example:
     * last download 30 minutes ago → skip; 90 minutes ago → all seven downloads plus the important
     * text.
     */
    fun downloadStuff() {
        if(LocalData.testBratislava) {
            downloadCitiesBratislava()
            downloadPOIsBratislava()
            downloadRouteBratislava()
            downloadEvents()
        } else if(LocalData.lastDataDownload > System.currentTimeMillis() - (60*60*1000)) {
            Log.d(TAG, "Data downloaded in last hour, skipping download")
            return
        } else {
            downloadCities()
            downloadEvents()
            downloadPOIs()
            downloadRouteWestA()
            downloadRouteWestB()
            downloadRouteEastA()
            downloadRouteEastB()
        }
        // Fetched in both download branches, but not when the hour check returned early.
        downloadImportant()
    }

    /**
     * The count is decreased before the body is checked, so a bad answer still counts as finished.
     * Only bodies longer than 5 characters replace importantHtml, so an empty or very short answer
     * keeps the previous text.
     */
    fun downloadImportant() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getImportant().enqueue(object: Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<String>, response: Response<String>?) {
                decreaseDownloads()
                if(response!= null && response!!.isSuccessful && response!!.body() != null && response!!.body()!!.length > 5) LocalData.importantHtml = response!!.body()!!
            }
        })
    }

    /**
     * Replaces LocalData.cities only on a successful answer with a body; a failure keeps whatever
     * was stored before.
     */
    fun downloadCities() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getCitiesList().enqueue(object: Callback<List<City>> {
            override fun onFailure(call: Call<List<City>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<City>>?, response: Response<List<City>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.cities = response!!.body()
                    Log.d(TAG, "Cities count: " + response!!.body()!!.size)
                }
                // Decreasing after storing matters: when this is the last request,
                // decreaseDownloads checks the new cities before stamping lastDataDownload.
                decreaseDownloads()
            }
        })
    }

    /**
     * Same pattern for events: stored only on success, count decreased in both callbacks.
     */
    fun downloadEvents() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getEvents().enqueue(object: Callback<List<Event>> {
            override fun onFailure(call: Call<List<Event>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Event>>?, response: Response<List<Event>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.events = response!!.body()
                    Log.d(TAG, "Events count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    fun downloadPOIs() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getPOIs().enqueue(object: Callback<List<PointOfInterest>> {
            override fun onFailure(call: Call<List<PointOfInterest>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<PointOfInterest>>?, response: Response<List<PointOfInterest>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.pointsOfInterest = response!!.body()
                    // A successful POI download also stamps lastDataDownload, but only when there
                    // are cities, as at the end of the downloads, so missing cities are fetched again.
                    if (!LocalData.cities.isNullOrEmpty()) LocalData.lastDataDownload = System.currentTimeMillis()
                    Log.d(TAG, "POI count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    /**
     * routeWestA is one of the two lists hasLocalData requires, so navigation, events and places
     * stay blocked while this download has never succeeded.
     */
    fun downloadRouteWestA() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteWestA().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>?, response: Response<List<Waypoint>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.routeWestA = response!!.body()
                    Log.d(TAG, "RouteWestA count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    /**
     * Same pattern for the second westbound list.
     */
    fun downloadRouteWestB() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteWestB().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>, response: Response<List<Waypoint>>) {
                if (response.isSuccessful && response.body() != null) {
                    LocalData.routeWestB = response.body()
                    Log.d(TAG, "RouteWestB count: " + response.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    /**
     * Same pattern for the first eastbound list.
     */
    fun downloadRouteEastA() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteEastA().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>, t: Throwable) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>, response: Response<List<Waypoint>>) {
                if (response.isSuccessful && response.body() != null) {
                    LocalData.routeEastA = response.body()
                    Log.d(TAG, "RouteEastA count: " + response.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    /**
     * Same pattern for the second eastbound list.
     */
    fun downloadRouteEastB() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteEastB().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>?, response: Response<List<Waypoint>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.routeEastB = response!!.body()
                    Log.d(TAG, "RouteEastB count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    /**
     * Writes to the same LocalData.cities as the normal download, so the test data replaces the
     * normal city list.
     */
    fun downloadCitiesBratislava() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getCitiesListBA().enqueue(object: Callback<List<City>> {
            override fun onFailure(call: Call<List<City>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<City>>?, response: Response<List<City>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.cities = response!!.body()
                    Log.d(TAG, "Cities count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    fun downloadPOIsBratislava() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getPOIsBA().enqueue(object: Callback<List<PointOfInterest>> {
            override fun onFailure(call: Call<List<PointOfInterest>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<PointOfInterest>>?, response: Response<List<PointOfInterest>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.pointsOfInterest = response!!.body()
                    Log.d(TAG, "POI count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    /**
     * Sends four requests, each with its own increase and decrease, so the progress UI waits for
     * all four. Each answer lands in the matching normal route field: BA east A into routeEastA,
     * west A into routeWestA, east B into routeEastB, west B into routeWestB.
     */
    fun downloadRouteBratislava() {
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteBAEastA().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>?, response: Response<List<Waypoint>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.routeEastA = response!!.body()
                    Log.d(TAG, "RouteEastBA count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteBAWestA().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>?, response: Response<List<Waypoint>>?) {
                if (response!=null &&response!!.isSuccessful && response!!.body() != null) {
                    LocalData.routeWestA = response!!.body()
                    Log.d(TAG, "RouteWestBA count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteBAEastB().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>?, response: Response<List<Waypoint>>?) {
                if (response != null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.routeEastB = response!!.body()
                    Log.d(TAG, "RouteEastBA count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
        increaseDownloads()
        apiEndpointInterfaceHashed.getRouteBAWestB().enqueue(object: Callback<List<Waypoint>> {
            override fun onFailure(call: Call<List<Waypoint>>?, t: Throwable?) {
                decreaseDownloads()
            }

            override fun onResponse(call: Call<List<Waypoint>>?, response: Response<List<Waypoint>>?) {
                if (response!=null && response!!.isSuccessful && response!!.body() != null) {
                    LocalData.routeWestB = response!!.body()
                    Log.d(TAG, "RouteWestBA count: " + response!!.body()!!.size)
                }
                decreaseDownloads()
            }
        })
    }

    /**
     * Does nothing without a subscription. When no shared HERE engine exists it creates one
     * through Utils.initializeHERESDK; in both cases locationProvider is told the engine is ready,
     * so calling this again, as navigate does each time, only repeats that notice. An
     * instantiation error is logged and reported to analytics, not thrown.
     */
    fun initMapEngine() {
        if(!BillingClient.isSubscriptionActive()) return
        if(SDKNativeEngine.getSharedInstance() == null) {
            try {
                Utils.initializeHERESDK(this)
                Log.d(TAG, "MapEngine initialized")
                locationProvider.engineInitialized()
            } catch (e: InstantiationErrorException) {
                Analytics.Dashboard.initializeMapError()
                Log.w("MapEngine", "MapEngine Init error: ", e)
            }
        } else {
            locationProvider.engineInitialized()
        }
    }

    override fun onPurchaseSuccess(purchase: Purchase?) {
        /* Not used in dashboard */
    }

    override fun onPurchaseVerificationFailed(error: String, canRetry: Boolean) {
        Log.e(TAG, "Purchase verification failed: $error")
    }

    override fun onPurchaseConsumed(responseCode: BillingResult) {
        Log.d(TAG, "consumed: " + responseCode)
    }

    /**
     * Once billing is connected, asks for the current purchases; the list comes back in
     * onPurchasesList.
     */
    override fun onBillingConnected() {
        Log.d(TAG, "billing connected")
        billingClient.getPurchasesList()
    }

    override fun onBillingConnectFailed() {
        /* Not used in dashboard */
    }

    override fun onProductDetails(products: MutableList<ProductDetails>?) {
        /* Not used in dashboard */
    }

    override fun onPurchaseCancelled() {
        /* Not used in dashboard */
    }

    override fun onPurchaseFailed(responseCode: BillingResult, purchases: MutableList<Purchase>) {
        /* Not used in dashboard */
    }

    /**
     * The work runs on the UI thread because it shows toasts and changes the session flags that
     * other UI-thread code reads.
     */
    override fun onPurchasesList(purchasesList: MutableList<Purchase>?) {
        Log.d(TAG, "dashboard onPurchasesList " + purchasesList?.size)

        runOnUiThread {
            // The processed result gives whether a purchase is active or expired, plus its token
            // and product id, used below.
            val result = PurchaseProcessor.processPurchases(purchasesList, billingClient)

            if(result.hasActivePurchase) {
                // Check if this purchase has already been verified
                val tokenMatchesVerified = result.purchaseToken == LocalData.verifiedPurchaseToken

                if(!shownSubToast && tokenMatchesVerified) {
                    shownSubToast = true
                    if(!activeToastShown) {
                        activeToastShown = true
                        val statusMessage = PurchaseProcessor.getStatusMessage(result)
                        Toast.makeText(this, statusMessage, Toast.LENGTH_SHORT).show()
                    }
                    initMapEngine()
                }

                // Verify with the server once per session
                if(!purchaseVerified) {
                    purchaseVerified = true
                    verifyExistingPurchase(result)
                }
            } else if(result.isExpired) {
                // Only show expiration message if not already shown during this session
                LocalData.subscriptionActiveTimestamp = 0
                BillingClient.subscriptionActive = false
                if(!shownSubToast && !activeToastShown) {
                    shownSubToast = true
                    activeToastShown = true
                    val statusMessage = PurchaseProcessor.getStatusMessage(result)
                    Toast.makeText(this, statusMessage, Toast.LENGTH_SHORT).show()
                }
            }

            // Fallback: activation code, otherwise try restoration
            if(!BillingClient.subscriptionActive) {
                if (BillingClient.isActiveCode()) {
                    LocalData.subscriptionActiveTimestamp = System.currentTimeMillis()
                    BillingClient.subscriptionActive = true
                    if(!shownSubToast && !activeToastShown) {
                        shownSubToast = true
                        activeToastShown = true
                        Toast.makeText(this, "Navigation features are unlocked", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    LocalData.subscriptionActiveTimestamp = null
                    attemptPurchaseRestoration()
                }
            }
        }
    }

    /**
     * A result without token or product id cannot be checked, and a token already stored as
     * verified needs no server call, so both return at once.
     */
    private fun verifyExistingPurchase(result: PurchaseProcessor.ProcessedPurchaseResult) {
        if (result.purchaseToken == null || result.productId == null) {
            return
        }

        // Check if this purchase was already verified with SERVER_VERIFICATION
        if (result.purchaseToken == LocalData.verifiedPurchaseToken) {
            Log.d(TAG, "Existing purchase already verified, skipping")
            return
        }

        // Purchase not verified yet - verify it now
        Log.d(TAG, "Verifying existing purchase: ${result.productId}")
        // The callbacks may come from another thread, so UI and flag changes inside them go
        // through runOnUiThread.
        PurchaseVerificationHelper.verifyPurchaseToken(
            this,
            result.productId,
            result.purchaseToken,
            object : PurchaseVerificationHelper.VerificationCallback {
                // On success the toast and map engine start happen only if no toast was shown this
                // session; later purchase lists then find the token verified.
                override fun onVerificationSuccess(response: VerifyPurchaseResponse) {
                    Log.d(TAG, "Existing purchase verified successfully")
                    runOnUiThread {
                        // Only show toast if not already shown during this session
                        if(!shownSubToast) {
                            shownSubToast = true
                            if (!activeToastShown) {
                                activeToastShown = true
                                Toast.makeText(this@DashboardActivity, "Navigation features are active", Toast.LENGTH_SHORT).show()
                            }
                            initMapEngine()
                        }
                    }
                }

                override fun onVerificationFailed(error: String, canRetry: Boolean, refunded: Boolean) {
                    // A failure worth retrying, such as a network error, keeps the current
                    // activation and clears purchaseVerified so the next purchase list in this
                    // session checks again.
                    if (canRetry) {
                        Log.d(TAG, "Could not verify existing purchase (network): $error \u2014 keeping temporary activation")
                        runOnUiThread { purchaseVerified = false }
                    } else {
                        Log.e(TAG, "Existing purchase invalid: $error, refunded: $refunded \u2014 deactivating")
                        // A definite rejection wipes the stored verification before telling the
                        // user, so the next purchase check no longer treats the token as verified
                        // and verifies it again.
                        runOnUiThread {
                            purchaseVerified = false
                            PurchaseVerificationHelper.clearVerifiedPurchaseData()
                            showPurchaseRejectedDialog(refunded)
                        }
                    }
                }
            }
        )
    }

    /**
     * Guarded by a companion flag, so at most one such dialog per process. It cannot be dismissed
     * by back or an outside tap; Purchase opens the purchase screen and Later only closes the
     * dialog.
     */
    private fun showPurchaseRejectedDialog(refunded: Boolean) {
        if (refundDialogShown) return
        refundDialogShown = true

        val title = if (refunded) "Purchase Refunded" else "Purchase Cancelled"
        val message = if (refunded) {
            "Your purchase has been refunded and the navigation license has been deactivated. Please purchase a new license to continue using navigation features."
        } else {
            "Your purchase could not be verified and has been deactivated. Please purchase a new license to continue using navigation features."
        }

        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Purchase") { dialog, _ ->
                dialog.dismiss()
                startActivity(Intent(this, PurchaseActivity::class.java))
            }
            .setNegativeButton("Later") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Runs at most once per session and only when backup purchase data exists. On success the
     * subscription is marked active with a new timestamp, and a toast names the length: the yearly
     * product id gives "1 year", any other id "7 days".
     */
    private fun attemptPurchaseRestoration() {
        // Only attempt restoration once per session
        if (restorationAttempted || !PurchaseVerificationHelper.hasRestorablePurchaseData()) {
            return
        }

        restorationAttempted = true
        Log.d(TAG, "Attempting to restore purchase from backup data")

        PurchaseVerificationHelper.attemptRestoration(
            this,
            object : PurchaseVerificationHelper.RestorationCallback {
                override fun onRestorationSuccess(expiryTimestamp: Long, productId: String) {
                    runOnUiThread {
                        BillingClient.subscriptionActive = true
                        LocalData.subscriptionActiveTimestamp = System.currentTimeMillis()

                        // Only show toast if not already shown during this session
                        if(!shownSubToast) {
                            val typeText = if (productId == "com.lorvetec.sub.1year") {
                                "1 year"
                            } else {
                                "7 days"
                            }
                            Toast.makeText(
                                this@DashboardActivity,
                                "Purchase restored! Navigation features are active ($typeText)",
                                Toast.LENGTH_SHORT
                            ).show()
                            shownSubToast = true

                            // Initialize map engine
                            initMapEngine()
                        }
                    }
                }

                // An expired backup only logs; the subscription stays inactive.
                override fun onRestorationExpired() {
                    runOnUiThread {
                        Log.d(TAG, "Restored purchase has expired")
                    }
                }

                // Failures are only logged; restorationAttempted stays true, so no retry happens
                // until the session flags are cleared after onStop.
                override fun onRestorationFailed(error: String, canRetry: Boolean) {
                    Log.e(TAG, "Restoration failed: $error")
                    /* Don't show error to user for restoration failures */
                }

                // A refunded backup shows the same rejected-purchase dialog as a rejected server
                // check, with the refund wording.
                override fun onRestorationRefunded() {
                    runOnUiThread {
                        Log.d(TAG, "Restored purchase was refunded")
                        showPurchaseRejectedDialog(true)
                    }
                }
            }
        )
    }

    /**
     * The screens gated by this need cities and the first westbound route; events, places and the
     * other routes are not checked, so their lists may still be empty.
     */
    fun hasLocalData() : Boolean {
        return LocalData.cities != null
        && LocalData.cities!!.isNotEmpty()
        && LocalData.routeWestA != null
        && LocalData.routeWestA!!.isNotEmpty()
    }

    /**
     * OK restarts the downloads only when none are in flight. lastDataDownload is reset to 0
     * first, otherwise the one-hour check in downloadStuff would skip them: with a stamp 10
     * minutes old, nothing would be fetched.
     */
    fun showOfflineError() {
        val activity = this
        val b = AlertDialog.Builder(this)
            .setTitle("Missing data")
            .setMessage("Application was unable to download initial data. Please check your internet connectivity and try again.")
            .setCancelable(true)
            .setPositiveButton("OK") { dialog, which ->
                if(activeDownloads == 0) {
                    LocalData.lastDataDownload = 0L
                    activity.downloadStuff()
                }
            }
            .create()
        b.show()
    }

    /**
     * Marks the scroll as started from code so the scroll listener does not log it as a swipe;
     * position 1 is the menu page.
     */
    fun openMenu(v: View) {
        Analytics.Dashboard.menuClick()
        userTouch = false
        binding.dashboardRecycler.smoothScrollToPosition(1)
    }

    /**
     * On the menu page, back scrolls to the welcome page; only at offset 0 does it leave the
     * screen.
     */
    override fun onBackPressed() {
        if(binding.dashboardRecycler.computeVerticalScrollOffset() > 0) {
            userTouch = false
            binding.dashboardRecycler.smoothScrollToPosition(0)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Same programmatic scroll to the welcome page as onBackPressed, bound to a back button in the
     * layout.
     */
    fun back(v: View) {
        userTouch = false
        binding.dashboardRecycler.smoothScrollToPosition(0)
    }

    fun openSettings(v: View) {
        Analytics.Dashboard.settings()
        startActivity(Intent(this, AboutActivity::class.java))
    }

    fun openFeedback(v: View) {
        Analytics.Dashboard.feedback()
        startActivity(Intent(this, FeedbackActivity::class.java))
    }

    fun openTravelReport(v: View) {
        Analytics.Dashboard.travelReport()
        startActivity(Intent(this, TravelReportActivity::class.java))
    }

    fun toggleVideo(v: View) {
    }

    /**
     * Stores the checkbox state; onCreate and onResume read it back into the checkbox.
     */
    fun toggleOffline(v: View) {
        LocalData.offlineReady = binding.dashboardOfflineCheckbox.isChecked
    }

    /**
     * Observes touches on the buttons grid without consuming them. On ACTION_DOWN it records the
     * finger's y and the grid's scroll offset; on ACTION_MOVE, if the finger moves up or the grid
     * is already scrolled, the page recycler is told not to intercept for the rest of the gesture,
     * so the grid scrolls instead of the page. Example: grid at offset 0 and the finger moves
     * down, so the page recycler may take the gesture and swipe back to the welcome page.
     */
    inner class ButtonsTouchListener constructor(context: Context) : RecyclerView.OnItemTouchListener {
        /**
         * -1 until the first ACTION_DOWN records a real position.
         */
        var lastY = -1.0f
        var scrollOffset = 0

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            Log.d(TAG, "touch " + e.action + " - " + lastY + " - " + e.y)
            if(e.action == MotionEvent.ACTION_DOWN) {
                lastY = e.y
                scrollOffset = binding.rvDashboardButtons.computeVerticalScrollOffset()
            }
            if(e.action == MotionEvent.ACTION_MOVE) {
                // Keep the page recycler from taking the gesture while the buttons scroll
                if(e.y < lastY || scrollOffset > 0) {
                    binding.dashboardRecycler.requestDisallowInterceptTouchEvent(true)
                }
            }

            // Returning false leaves every event to the grid itself, so onTouchEvent below is
            // never needed.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }

    /**
     * Runs f once after the next global layout, when sizes and item counts are known. The listener
     * removes itself first so later layouts do not run f again.
     */
    fun waitForLayout(view: View, f: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {

                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                f()
            }
        })
    }

    /**
     * Shows the existing page views as recycler items. The view type equals the position, so
     * onCreateViewHolder knows which view to use: position 1 → type 1 → the second page.
     * onBindViewHolder does nothing because the pages keep their own content.
     */
    inner class DashboardRecyclerAdapter internal constructor(
        private val mContext: Context,
        private val mViews: ArrayList<View>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = mViews.get(viewType)
            (v.parent as ViewGroup).removeView(v)
            // MATCH_PARENT in both directions makes each page fill the recycler, which
            // PagerSnapHelper needs to snap a full page.
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            v.layoutParams = lp
            return ViewHolder(mViews.get(viewType))
        }

        override fun getItemCount(): Int {
            return mViews.size
        }

        inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * A ViewPager version of the page adapter; its page count comes from pageChangeListener, or 2
     * when that is null. isViewFromObject compares by identity because instantiateItem returns the
     * page view itself as the key.
     */
    inner class DashboardPagerAdapter(
        private val mContext: Context,
        private val mViews: ArrayList<View>
    ) : PagerAdapter() {

        override fun getCount(): Int {
            return pageChangeListener?.count ?: 2

        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            return mViews.get(position)
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }
    }

    /**
     * Tracks how far the pager has scrolled as position plus fraction. When a scroll starts
     * settling while enabled, page 1 with a tracked offset below 0.9 is scrolled back to the top,
     * and page 0 with an offset above 0.1 only logs; either case sets enabled to false until the
     * pager goes idle, so it acts once per gesture.
     */
    inner class MyPageChangeListener(val dashboard_pager: VerticalViewPager) : ViewPager.OnPageChangeListener {
        var cstate = 0
        var enabled = true
        var width0 = 1.0f
        var width1 = 1.0f
        var mLastPositionOffset = 0.0f
        var count = 2

        override fun onPageScrollStateChanged(state: Int) {
            if( state == ViewPager.SCROLL_STATE_IDLE) {
                enabled = true
                width0 = 1.0f
                width1 = 1.0f
            }
            cstate = state
            val current = dashboard_pager.currentItem
            Log.d("pager", "state " + state)
            if( state == ViewPager.SCROLL_STATE_SETTLING && enabled) {
                if( current == 1 && mLastPositionOffset < 0.9) {
                    dashboard_pager.scrollTo(0,0)
                    Log.d("pager", "go to 0")
                    enabled = false
                } else if( current == 0 && mLastPositionOffset > 0.1) {
                    Log.d("pager", "go to 1")
                    enabled = false
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val current = dashboard_pager.currentItem
            Log.d("pager", "current page " + current + " pos " + position +" off " + positionOffset)
            // Example: position 0 with fraction 0.3 stores 0.3; at rest on page 1 it stores 1.0.
            mLastPositionOffset = position + positionOffset
        }

        override fun onPageSelected(position: Int) {

        }
    }


    /**
     * A GridLayoutManager that always reports vertical scrolling as possible and keeps the context
     * and span count it was built with.
     */
    class RvGridLayoutManager : GridLayoutManager {

        val context : Context
        val count : Int

        constructor(context: Context, count : Int) : super(context, count){
            this.context = context
            this.count = count
        }

        override fun canScrollVertically(): Boolean {
            return true
        }
    }

}
