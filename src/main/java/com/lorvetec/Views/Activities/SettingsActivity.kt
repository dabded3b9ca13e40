/*
 * Shows a settings screen that reads the current preferences from LocalData, turns them into
 * single-choice pickers, a switch and blank headers, and renders them with FormBuilder into the
 * layout's RecyclerView. When the user changes a value, FormBuilder calls back into onValueChanged
 * on this activity. That method uses the numeric tag set on each element to find the matching
 * setting and writes the parsed value back to LocalData. The display strings chosen in setupForm
 * must match, character for character, the strings compared in onValueChanged, or a selection is
 * silently ignored. onCreate must inflate the binding before setupForm runs, because the form
 * needs binding.recyclerView.
 */
package com.lorvetec.Views.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lorvetec.Models.LatLng
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.Utils
import com.lorvetec.databinding.ActivitySettingsBinding

import me.riddhimanadib.formmaster.FormBuilder
import me.riddhimanadib.formmaster.listener.OnFormElementValueChangedListener
import me.riddhimanadib.formmaster.model.BaseFormElement
import me.riddhimanadib.formmaster.model.FormElementPickerSingle
import me.riddhimanadib.formmaster.model.FormElementSwitch
import me.riddhimanadib.formmaster.model.FormHeader

/**
 * Acts as its own change listener, so one onValueChanged handles every element. Each tag is unique
 * among the elements built here and links an element to its branch there.
 */
class SettingsActivity: AppCompatActivity(), OnFormElementValueChangedListener {

    /**
     * Used as the log tag when the units picker reports a value.
     */
    val TAG = "SettingsActivity"

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Nullable, so the safe-call dismiss at the start of setupForm does nothing while no dialog is
     * held.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setupForm, which reads binding.recyclerView and
        // would fail on an uninitialized lateinit.
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupToolBar goes through supportActionBar, which refers to this toolbar only after this
        // call.
        setSupportActionBar(binding.toolbar)
        setupToolBar()
        setupForm()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes the toolbar home/up press by returning true, so the default handling in super
        // is skipped.
        if (item.itemId == android.R.id.home ) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Takes a View to fit a click-handler signature, ignores it and acts like the up button.
     */
    fun back(view: View) {
        onBackPressed()
    }

    /**
     * Hides both the up arrow and the title, so the toolbar shows neither. Safe calls make this a
     * no-op if no action bar is set.
     */
    private fun setupToolBar(){
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Reads every setting once, when the screen is created. Later changes are written straight to
     * LocalData and the form is not rebuilt.
     */
    private fun setupForm() {

        progressDialog?.dismiss()

        // Index 0 means metric and index 1 means US. The tag 56 branch compares against these same
        // literals.
        val unitOptions = mutableListOf("Metric", "US")
        var isMetric = LocalData.metricUnits

        val speedOptions = mutableListOf("On", "Off")
        var isSpeedEnabled = LocalData.speedWarning

        val useShortest = LocalData.useShortest

        val languageList = mutableListOf<String>("Use system voice",  "No voice navigation")

        // Holds a nullable pair whose first part is the display name. That name preselects the
        // fake-location picker, with null shown as "Real position".
        var mockPosition = LocalData.fakeLocation
        var myLanguage = LocalData.language
        var gpsState = LocalData.gpsOptions

        val useNightMode = LocalData.nightMode

        // Passes the activity as both the context and the change listener, so value changes reach
        // onValueChanged below.
        val formBuilder = FormBuilder(this, binding.recyclerView, this)

        // Built but not added to the form
        FormHeader.createInstance(getString(R.string.general_settings))

        FormElementPickerSingle.createInstance()
                .setTitle("Simulate Route?")
                .setOptions(mutableListOf("Yes", "No"))
                .setValue(if(LocalData.simulateRoute) "Yes" else "No")
                .setPickerTitle("Simulate Route ?")
                .setTag(63)

        FormElementPickerSingle.createInstance()
                .setTitle("Test Bratislava")
                .setOptions(mutableListOf("Yes", "No"))
                .setValue(if(LocalData.testBratislava) "Yes" else "No")
                .setPickerTitle("Bratislava ?")
                .setTag(59)

        // List order is display order, and empty FormHeader entries act as blank separators
        // between groups. The GPS picker maps the stored code to a label: "GPS" shows as "GPS
        // Only", "GPS_NETWORK" shows as "GPS + NETWORK", and any other stored value defaults to
        // "GPS + NETWORK". The tag 60 branch applies the reverse mapping.
        val formElements = mutableListOf<BaseFormElement>(

                        FormElementPickerSingle.createInstance()
                                .setTitle(getString(R.string.units))
                                .setOptions(unitOptions)
                                .setValue(if(isMetric) unitOptions[0] else unitOptions[1])
                                .setPickerTitle("Pick units you want to use")
                                .setTag(56),

                        FormHeader.createInstance(""),

                        FormElementPickerSingle.createInstance()
                                .setTitle("Day/Night")
                                .setOptions(mutableListOf("Day", "Night"))
                                .setValue(if(useNightMode) "Night" else "Day")
                                .setPickerTitle("Day or Night map ?")
                                .setTag(61),

                        FormElementPickerSingle.createInstance()
                                .setTitle(getString(R.string.speed_warning))
                                .setOptions(speedOptions)
                                .setValue(if(isSpeedEnabled) speedOptions[0] else speedOptions[1])
                                .setPickerTitle("Do you want speed alerts turned on ?")
                                .setTag(57),

                        FormElementPickerSingle.createInstance()
                                .setTitle(getString(R.string.use_shortest))
                                .setOptions(mutableListOf("Fastest", "Shortest"))
                                .setValue(if(useShortest) "Shortest" else "Fastest")
                                .setPickerTitle("Prefer fastest or shortest route ?")
                                .setTag(65),

                        FormHeader.createInstance(""),

                         FormElementPickerSingle.createInstance()
                                 .setTitle(getString(R.string.language))
                                 .setOptions(languageList)
                                 .setValue(if(LocalData.voiceEnabled) languageList.first() else languageList[1])
                                 .setPickerTitle("Voice navigation")
                                 .setTag(58),

                            FormElementPickerSingle.createInstance()
                                    .setTitle("GPS Options")
                                    .setOptions(mutableListOf("GPS Only", "GPS + NETWORK"))
                                    .setValue(
                                            when(gpsState) {
                                                "GPS" -> "GPS Only"
                                                "GPS_NETWORK" -> "GPS + NETWORK"
                                                "NETWORK" -> "NETWORK"
                                                else -> "GPS + NETWORK"
                                            })
                                    .setPickerTitle("Choose GPS Method")
                                    .setOptions(mutableListOf("GPS Only", "GPS + NETWORK"))
                                    .setTag(60),

                        FormHeader.createInstance(""),

                        FormElementPickerSingle.createInstance()
                                .setTitle("Debug logging")
                                .setOptions(mutableListOf("Yes", "No"))
                                .setValue(if(LocalData.loggingOn) "Yes" else "No")
                                .setPickerTitle("Turn on logging ? It allows us to better resolve your issues.")
                                .setTag(64),
                )

        // These two elements are appended only when the flag is set. They land after the logging
        // picker and before the trailing header added below.
        if (LocalData.testBratislavaEnabled) {
            formElements.add(
                    FormElementPickerSingle.createInstance()
                            .setTitle(getString(R.string.fake_location))
                            .setOptions(mutableListOf(
                                    "Real position",
                                    "Chicago",
                                    "Joliet Museum",
                                    "Springfield IL",
                                    "Tucumcari",
                                    "Williams",
                                    "Tucumcari",
                                    "Kansas City",
                                    "Raca",
                                    "Cierna Voda"
                            ))
                            .setValue(mockPosition?.first ?: "Real position")
                            .setPickerTitle("Pick an item")
                            .setTag(55))

            // A switch with tag 66. Any change to it reaches the reset branch, whichever way it is
            // flipped.
            formElements.add(
                    FormElementSwitch.createInstance()
                            .setTitle("Reset local data")
                            .setSwitchTexts("Reset", "reset")
                            .setTag(66))
        }

        // Added last so the blank separator closes the form whether or not the optional elements
        // were appended.
        formElements.add(FormHeader.createInstance(""))

        // The form is rendered only here, after the list is complete. Elements added to the list
        // later would not appear.
        formBuilder.addFormElements(formElements)
    }

    /**
     * Dispatches on the element's tag and then on its string value. A tag or value that matches no
     * branch leaves LocalData unchanged.
     */
    override fun onValueChanged(formElement: BaseFormElement?) {
        if (formElement == null) return

        when (formElement.tag) {

            // Each named place stores a pair of the same label and a LatLng, so setupForm can
            // reselect it later through the pair's first part. "Real position" clears the setting
            // to null.
            55 -> { //fake location
                when (formElement.value) {
                    "Real position" -> LocalData.fakeLocation = null
                    "Raca" -> LocalData.fakeLocation = Pair("Raca", LatLng(48.232555, 17.245123))
                    "Cierna Voda" -> LocalData.fakeLocation = Pair("Cierna Voda", LatLng(48.226936, 17.227365))
                    "Williams" -> LocalData.fakeLocation = Pair("Williams", LatLng(35.250558, -112.189986))
                    "Joliet Museum" -> LocalData.fakeLocation = Pair("Joliet Museum", LatLng(41.53036980, -88.08452150))
                    "Tucumcari" -> LocalData.fakeLocation = Pair("Tucumcari", LatLng(35.172333,-103.716447))
                    "Chicago" -> LocalData.fakeLocation = Pair("Chicago", LatLng(41.87954, -87.62475))
                    "Springfield IL" -> LocalData.fakeLocation = Pair("Springfield IL", LatLng(39.797549, -89.643681))
                    "Kansas City" -> LocalData.fakeLocation = Pair("Kansas City", LatLng(39.099447, -94.577428))
                }
            }

            56 -> {
                // Logs the raw picker value before it is parsed.
                Log.d(TAG, formElement.value)
                when(formElement.value) {
                    "Metric" -> {
                        LocalData.metricUnits = true
                    }
                    "US" -> {
                        LocalData.metricUnits = false
                    }
                }
            }

            57 -> { // Speed Warning
                // Records the raw value for analytics before the flag changes, so it is reported
                // even when it matches neither "On" nor "Off".
                Analytics.Settings.speedAlert(formElement.value)
                when(formElement.value) {
                    "On" -> {
                        LocalData.speedWarning = true
                    }
                    "Off" -> {
                        LocalData.speedWarning = false
                    }
                }
            }

            65 -> { // Shortest route
                // "Shortest" sets useShortest to true and "Fastest" sets it to false, matching the
                // preselection logic in setupForm.
                when(formElement.value) {
                    "Shortest" -> {
                        LocalData.useShortest = true
                    }
                    "Fastest" -> {
                        LocalData.useShortest = false
                    }
                }

            }

            58 -> { // Language
                Analytics.Settings.language(formElement.value)
                // Only "No voice navigation" turns voice off. Any other value, such as "Use system
                // voice", turns it on.
                when(formElement.value) {
                    "No voice navigation" -> {
                        LocalData.voiceEnabled = false
                    }
                    else -> {
                        LocalData.voiceEnabled = true
                    }
                }
            }

            59 -> { // Test Bratislava
                // Either choice sets lastDataDownload to 0, the same value the reset branch for
                // tag 66 writes.
                when(formElement.value) {
                    "Yes" -> {
                        Toast.makeText(this, "Test Bratislava On", Toast.LENGTH_SHORT).show()
                        LocalData.testBratislava = true
                        LocalData.lastDataDownload = 0
                    }

                    "No" -> {
                        Toast.makeText(this, "Test Bratislava OFF", Toast.LENGTH_SHORT).show()
                        LocalData.testBratislava = false
                        LocalData.lastDataDownload = 0
                    }
                }
            }

            60 -> {
                Analytics.Settings.gpsOptions(formElement.value)
                // Accepts the label with or without spaces around the plus sign. For example, "GPS
                // + NETWORK" is stored as "GPS_NETWORK" and "GPS Only" as "GPS", reversing the
                // mapping in setupForm.
                when(formElement.value) {
                    "GPS+NETWORK", "GPS + NETWORK" -> {
                        LocalData.gpsOptions = "GPS_NETWORK"
                    }
                    "NETWORK" -> {
                        LocalData.gpsOptions = "NETWORK"
                    }
                    "GPS", "GPS Only" -> {
                        LocalData.gpsOptions = "GPS"
                    }
                }
            }

            61 -> { // Day/Night
                Analytics.Settings.dayNight(formElement.value)
                // Only the two literals are handled. Any other value keeps the previous nightMode.
                when(formElement.value) {
                    "Day" -> LocalData.nightMode = false
                    "Night" -> LocalData.nightMode = true
                }
            }

            62 -> { // Navigation overlay
                Analytics.Settings.navigationWidget(formElement.value)
                // Choosing "Yes" without the overlay permission opens the system permission screen
                // under request code 2084 and leaves both overlay flags as they were. The flags
                // are set only on a later "Yes" once canDrawOverlays is true. "No" needs no
                // permission and clears navigationOverlay directly.
                when(formElement.value) {
                    "Yes" -> {
                        if (!Settings.canDrawOverlays(this)) {
                            startActivityForResult(
                                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")),
                                    2084)
                        } else {
                            LocalData.navigationOverlay = true
                            LocalData.navigationOverlayClicked = true
                            Toast.makeText(this, "Navigation overlay On", Toast.LENGTH_SHORT).show()
                        }
                    }
                    "No" -> {
                        LocalData.navigationOverlay = false
                        LocalData.navigationOverlayClicked = true
                        Toast.makeText(this, "Navigation overlay OFF", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            63 -> {
                // Shows a toast for each choice and stores the matching boolean.
                when(formElement.value) {
                    "Yes" -> {
                        Toast.makeText(this, "Simulate Route On", Toast.LENGTH_SHORT).show()
                        LocalData.simulateRoute = true
                    }
                    "No" -> {
                        Toast.makeText(this, "Simulate Route OFF", Toast.LENGTH_SHORT).show()
                        LocalData.simulateRoute = false
                    }
                }
            }

            64 -> {
                // Same Yes/No pattern as above, here stored in loggingOn.
                when(formElement.value) {
                    "Yes" -> {
                        Toast.makeText(this, "Debug logging On", Toast.LENGTH_SHORT).show()
                        LocalData.loggingOn = true
                    }
                    "No" -> {
                        Toast.makeText(this, "Debug logging OFF", Toast.LENGTH_SHORT).show()
                        LocalData.loggingOn = false
                    }
                }
            }

            66 -> {
                // Reset steps run in order: reset lastDataDownload to 0, clear the route preview,
                // then notify the user. finish() closes the screen right away. The runnable posted
                // to the main looper is not tied to this activity's lifecycle, so it still ends
                // the process with status 1 about 3000 ms later.
                LocalData.lastDataDownload = 0
                Utils.clearRoutePreview()
                Toast.makeText(this, "Local data reset", Toast.LENGTH_SHORT).show()
                Handler(mainLooper).postDelayed({
                    System.exit(1)
                }, 3000)
                finish()
            }
        }
    }


    /**
     * Only logs the result and request code. No branch acts on 2084, so the overlay flags are not
     * changed here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("RESULT CODE", "Settings on Result $resultCode  $requestCode")
    }

    fun openLegal(v: View) {
        // Opens LegalActivity. The View argument is unused.
        startActivity(Intent(this, LegalActivity::class.java))
    }

    fun setupVoiceCatalog() {}
}
