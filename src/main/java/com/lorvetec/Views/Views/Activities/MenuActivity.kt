/*
 * Drives the dashboard screen. onCreate fills a grid with dashboard buttons and routes each tap to
 * another activity by comparing the tapped view's tag with button string resources; web buttons
 * instead open NewsWebActivity with a URL extra. Events, places to visit and navigate are gated on
 * hasLocalData, which shows showOfflineError's dialog instead when the city or route lists are
 * missing or empty. navigate adds two more gates: a subscription check that sends users to the
 * purchase screen, and a check that the HERE map engine has a shared instance.
 */
package com.lorvetec.Views.Views.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.here.sdk.core.engine.SDKNativeEngine
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Views.Activities.EventsActivity
import com.lorvetec.Views.Activities.NewsActivity
import com.lorvetec.Views.Activities.NewsWebActivity
import com.lorvetec.Views.Activities.PointsOfInterestActivity
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.Views.Activities.SavedTripsActivity
import com.lorvetec.Views.Activities.TravelReportActivity
import com.lorvetec.Views.Adapters.DashboardButtonsAdapter
import com.lorvetec.Views.Custom.StaticGridView
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class MenuActivity : AppCompatActivity() {

    val TAG = MenuActivity::class.java.getSimpleName()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dashboard)

        // Setting the status bar color needs API 21 (Lollipop) or later, so older devices keep the
        // theme's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.yellow)
        }

        supportActionBar?.hide()

        var grid = findViewById<StaticGridView>(R.id.gridViewDashboardButtons)
        grid.adapter = DashboardButtonsAdapter(this, DashboardButtonsAdapter.GRID.DASHBOARD)
        // Tags are compared with localized string values, so each button's view tag must equal one
        // of these strings exactly; an unmatched or null tag falls through to the "not supported
        // yet" toast.
        grid.setOnItemClickListener { adapterView, view, position, id ->
            val tag = view.tag
            if (tag == resources.getString(R.string.dashboard_btn_settings))
                startActivity(Intent(this, AboutActivity::class.java))
            else if (tag == resources.getString(R.string.dashboard_btn_sos))
                startActivity(Intent(this, SosActivity::class.java))
            else if (tag == resources.getString(R.string.dashboard_btn_news))
                startActivity(Intent(this, NewsActivity::class.java))
            else if (tag == resources.getString(R.string.dashboard_btn_events)) {
                // Returning from the labeled lambda ends only this click, so the dashboard stays
                // open and no screen starts.
                if (!hasLocalData()) {
                    showOfflineError()
                    return@setOnItemClickListener
                }
                startActivity(Intent(this, EventsActivity::class.java))
            } else if (tag == resources.getString(R.string.dashboard_btn_places_to_visit)) {
                if (!hasLocalData()) {
                    showOfflineError()
                    return@setOnItemClickListener
                }
                startActivity(Intent(this, PointsOfInterestActivity::class.java))
            } else if (tag == resources.getString(R.string.dashboard_btn_travel_report))
                startActivity(Intent(this, TravelReportActivity::class.java))
            else if (tag == resources.getString(R.string.dashboard_btn_saved_trips))
                startActivity(Intent(this, SavedTripsActivity::class.java))
            else if (tag == resources.getString(R.string.dashboard_btn_festival)) {
                // Each web button reuses NewsWebActivity and differs only in the URL string put
                // under the "Url" extra key.
                val intent = Intent(this, NewsWebActivity::class.java)
                intent.putExtra("Url", getString(R.string.eu_festival_url))
                startActivity(intent)
            } else if (tag == resources.getString(R.string.dashboard_btn_book)) {
                val intent = Intent(this, NewsWebActivity::class.java)
                intent.putExtra("Url", getString(R.string.book_url))
                startActivity(intent)
            } else if (tag == resources.getString(R.string.dashboard_btn_tucumcari)) {
                val intent = Intent(this, NewsWebActivity::class.java)
                intent.putExtra("Url", getString(R.string.tucumcari_url))
                startActivity(intent)
            } else if (tag == resources.getString(R.string.dashboard_btn_passport)) {
                val intent = Intent(this, NewsWebActivity::class.java)
                intent.putExtra("Url", getString(R.string.passport_url))
                startActivity(intent)
            } else {
                Toast.makeText(this, "not supported yet", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun navigate(view: View) {

        //check if needed init data is avaliable
        if (!hasLocalData()) {
            showOfflineError()
            return
        }

        // Checks run in order: local data, then subscription, then map engine. A user with no data
        // sees the offline dialog even when unsubscribed.
        if (!BillingClient.isSubscriptionActive())
            startActivity<PurchaseActivity>()
        else {
            // A null shared engine means the HERE SDK has not been initialized, so the search
            // screen is not opened and an error alert is shown instead.
            var isInit = SDKNativeEngine.getSharedInstance() != null
            if (isInit)
                startActivity<SearchActivity>()
            else
                alert("Cannot use this part of app because Maps are not initialized.", "Error") {
                    positiveButton(android.R.string.ok) {}
                }.show()
        }
    }

    /**
     * The back arrow of the menu page in activity_dashboard, which this screen shows.
     */
    fun back(view: View) {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * True only when both lists are non-null and non-empty; for example, ten cities with a null
     * routeWestA still returns false.
     */
    fun hasLocalData(): Boolean {
        //check if needed init data is avaliable
        return LocalData.cities != null && LocalData.cities!!.size > 0 && LocalData.routeWestA != null && LocalData.routeWestA!!.size > 0
    }

    /**
     * Dismissible dialog whose OK button only closes it; no retry or reload is triggered.
     */
    fun showOfflineError() {
        AlertDialog.Builder(this)
            .setTitle("Missing data")
            .setMessage("Application was unable to download initial data. Please check your internet connectivity and try again.")
            .setCancelable(true)
            .setPositiveButton("OK") { dialog, which -> }
            .create().show()
    }
}
