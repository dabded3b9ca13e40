/*
 * Lets the user write a travel report, pin it to a place on a map and send it through
 * `apiEndpointInterface.submitTravelReport`. Location fixes from `LocationProviderModern` arrive
 * in `handleNewLocation`, which creates or moves the single `mapMarker`. Map taps and the
 * locate-me button can also move that marker, and its position is what gets submitted. The
 * provider is created in `onCreate` before `initMap` and `initOnClicks` because both use it. It is
 * connected in `onCreate` and `onResume` and disconnected in `onPause`.
 */
package com.lorvetec.Views.Activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonElement
import com.mcxiaoke.koi.ext.onClick
import com.mcxiaoke.koi.ext.toast
import com.lorvetec.Application
import com.lorvetec.Models.ApiEndpointInterface
import com.lorvetec.R
import com.lorvetec.Utils.LocationProviderModern
import com.lorvetec.databinding.ActivityTravelReportBinding
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TravelReportActivity: AppCompatActivity(), LocationProviderModern.LocationCallback {
    private lateinit var binding: ActivityTravelReportBinding
    private lateinit var locationProvider: LocationProviderModern
    @Inject
    lateinit var apiEndpointInterface: ApiEndpointInterface

    val TAG = "TravelReportActivity"
    /**
     * Null until the `getMapAsync` callback runs. A fix that arrives before then adds no marker,
     * because `addMarker` on a null map gives null, so the next fix tries again.
     */
    private var mMap: GoogleMap? = null
    /**
     * The one marker on the map. Its position is the latitude and longitude sent with the report.
     */
    var mapMarker: Marker? = null

    /**
     * Read only in `initOnClicks`; when false, no submit listener is attached at all.
     */
    private var connectionState : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTravelReportBinding.inflate(layoutInflater)

        setContentView(binding.root)

        this.supportActionBar?.hide()

        locationProvider = LocationProviderModern(this,this)
        initMap()
        initOnClicks()

        // Injecting after `initOnClicks` is enough, because `apiEndpointInterface` is only read
        // when the submit button is clicked.
        Application.netComponent.inject(this)

        locationProvider.connect()
    }

    override fun onResume() {
        super.onResume()
        // Also connects once the location permission asked for on this screen has been granted.
        locationProvider.connect()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the `connect` in `onResume`, so every return to the foreground connects
        // again.
        locationProvider.disconnect()
    }

    // On Click
    fun back(v: View){
        onBackPressed()
    }

    // Map itself
    private fun initMap(){
        // The `as` cast throws if the layout has no `SupportMapFragment` with this id.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapfragmentDetail) as SupportMapFragment

        mapFragment.getMapAsync { googleMap ->
            mMap = googleMap

            mMap?.isBuildingsEnabled = true
            mMap?.isTrafficEnabled = false
            mMap?.uiSettings?.isMyLocationButtonEnabled = false
            mMap?.uiSettings?.isMapToolbarEnabled = false

            // Asks only when neither fine nor coarse location is granted. It requests fine
            // location with request code 1, and no result handler is shown here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
            }else{
                // The built-in my-location layer stays off even with permission; the app's own
                // marker shows the position instead.
                mMap?.isMyLocationEnabled = false
            }

            // A tap moves an existing marker but never creates one, so taps before the first fix
            // do nothing.
            mMap?.setOnMapClickListener {
                mapMarker?.position = it
            }

            // If a location is already cached when the map becomes ready, the marker is seeded
            // from it at zoom 13. Otherwise `handleNewLocation` creates it later.
            locationProvider.lastKnownLocation?.let { it ->
                var latLng = LatLng(it.latitude, it.longtitude)

                mapMarker = mMap?.addMarker(MarkerOptions().position(latLng))
                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
            }
        }

        binding.travelReportLocateMe.onClick {
            // Recentres on the last known location. With no marker yet, only the camera moves.
            locationProvider.lastKnownLocation?.asCoordinates()?.let { location ->
                val latLng = LatLng(location.latitude, location.longitude)
                mapMarker?.position = latLng
                mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
            }
        }
    }

    private fun initOnClicks(){
        if(connectionState == true){
            binding.submitTravelReportButton.onClick {
                // The fields are checked in this order: email, name, subject, description. Any
                // empty one gives the same toast. Whitespace-only text counts as filled in.
                if (!binding.travelReportEmail.text.toString().equals("")){
                    if (!binding.travelReportName.text.toString().equals("")){
                        if (!binding.travelReportSubject.text.toString().equals("")){
                            if (!binding.travelReportDescribe.text.toString().equals("")){
                                // The marker's position is sent, so nothing is sent before a
                                // location fix has placed the marker.
                                if (mapMarker == null) {
                                    Toast.makeText(this@TravelReportActivity, "Your location is not known yet", Toast.LENGTH_LONG).show()
                                    return@onClick
                                }
                                // The null check above guarantees the marker exists, so the `!!`
                                // on its position cannot hit null here.
                                apiEndpointInterface.submitTravelReport(
                                    your_name = binding.travelReportName.text.toString(),
                                    subject = binding.travelReportSubject.text.toString(),
                                    description = binding.travelReportDescribe.text.toString(),
                                    latitude = mapMarker?.position!!.latitude,
                                    longtitude = mapMarker?.position!!.longitude,
                                    email = binding.travelReportEmail.text.toString()
                                ).enqueue(object : Callback<JsonElement> {
                                    // Network or conversion failures show the `send_failed` string
                                    // resource.
                                    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                                        toast(R.string.send_failed)
                                    }

                                    override fun onResponse(
                                        call: Call<JsonElement>,
                                        response: Response<JsonElement>?
                                    ) {
                                        Toast.makeText(
                                            this@TravelReportActivity,
                                            "onResponse",
                                            Toast.LENGTH_LONG
                                        )
                                        response?.let {
                                            // Only a successful status with a non-null body clears
                                            // the form. Any other response leaves the user's text
                                            // in place.
                                            if (response.isSuccessful && response.body() != null) {
                                                resetViews()
                                                Toast.makeText(
                                                    this@TravelReportActivity,
                                                    "Success! Travel Report sent.",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                        }

                                    }
                                })
                            }else{
                                Toast.makeText(this@TravelReportActivity, "Some field are still empty", Toast.LENGTH_LONG).show()
                            }
                        }else{
                            Toast.makeText(this@TravelReportActivity, "Some field are still empty", Toast.LENGTH_LONG).show()
                        }
                    }else{
                        Toast.makeText(this@TravelReportActivity, "Some field are still empty", Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(this@TravelReportActivity, "Some field are still empty", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Clears name, subject and description. The email field is kept for the next report.
     */
    fun resetViews() {
        binding.travelReportName.text.clear()
        binding.travelReportSubject.text.clear()
        binding.travelReportDescribe.text.clear()
    }
    /**
     * The first usable fix adds the marker and jumps the camera to zoom 13. Later fixes only move
     * the marker, leaving the camera where the user put it. They do replace any position the user
     * picked by tapping. A null location is ignored.
     */
    override fun handleNewLocation(location: com.lorvetec.Models.LatLng?) {
        location?.let {
            val latLng = LatLng(
                it.latitude,
                it.longtitude
            )
            if(mapMarker == null){
                mapMarker = mMap?.addMarker(MarkerOptions().position(latLng))
                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
            }else{
                mapMarker?.position = latLng
            }
        }

    }
}
