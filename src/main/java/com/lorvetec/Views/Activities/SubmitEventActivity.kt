/*
 * Collects an event submission (start and end dates, name, city, state, description, email),
 * checks that the required fields are filled, and sends it through an injected API interface.
 * onCreate injects the dependency, inflates the view binding, then sets up the autocomplete
 * adapters, the two date dialogs and the listeners, each of which reads the binding. Both date
 * dialogs report to this activity, and onDateSet tells them apart by the tag given when each is
 * shown. Picking a city fills in its state, and a successful send clears every field except email.
 */
package com.lorvetec.Views.Activities

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mcxiaoke.koi.ext.onClick
import com.mcxiaoke.koi.ext.toast
import com.lorvetec.Application
import com.lorvetec.Models.ApiEndpointInterface
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.Log
import com.lorvetec.databinding.ActivitySubmitEventBinding
import com.google.gson.JsonElement
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the listener for both date dialogs, so a single onDateSet serves the start and end
 * fields.
 */
class SubmitEventActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {
    /**
     * Assigned in onCreate before any helper runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding:ActivitySubmitEventBinding

    /**
     * Created in initTimePickers; the click listeners call them with safe calls, so a dialog that
     * was never created is skipped.
     */
    private var datePickerFromDialog: DatePickerDialog? = null
    private var datePickerToDialog: DatePickerDialog? = null

    val TAG = "SubmitEventActivity";

    /**
     * Filled by Application.netComponent.inject(this) in onCreate and used only when the send
     * button is pressed.
     */
    @Inject
    lateinit var apiEndpointInterface: ApiEndpointInterface


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the first send click, or the lateinit API field is still unset.
        Application.netComponent.inject(this)

        binding = ActivitySubmitEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        initAutocompletes()

        // Lets a long description scroll inside its own bounds.
        binding.submitEventDescription.movementMethod = ScrollingMovementMethod()

        initTimePickers()
        initOnClickListeners()
    }


    /**
     * Takes a View so it fits the click-handler signature, and passes straight to the normal back
     * behaviour.
     */
    fun back(v:View){
        onBackPressed()
    }


    private fun initAutocompletes(){

        val cities = LocalData.cities as ArrayList<City>
        val suggestedCity: MutableList<String> = mutableListOf()

        for(city in cities){
            suggestedCity.add(city.name)
        }

        // The adapter holds City objects, so ArrayAdapter shows and filters each one by its
        // toString text; the item click listener casts the chosen item back to City.
        val autoCompleteAdapter = ArrayAdapter(
            this, android.R.layout.simple_expandable_list_item_1, cities)

        binding.submitEventCity.setAdapter(autoCompleteAdapter)
        // A threshold of 1 shows suggestions after a single typed character.
        binding.submitEventCity.threshold = 1


        val states = mutableListOf<String>("Illinois", "Missouri", "Kansas",
            "Oklahoma", "Texas", "New Mexico", "Arizona", "California")

        val stateAdapter = ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, states)
        binding.submitEventState.setAdapter(stateAdapter)
        binding.submitEventState.threshold = 1
    }

    private fun initTimePickers(){
        // Both dialogs open on today's date, and each instance keeps its own selection between
        // openings.
        val now = Calendar.getInstance()
        datePickerFromDialog = DatePickerDialog.newInstance(this,
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH))

        datePickerToDialog = DatePickerDialog.newInstance(this,
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH))
    }

    private fun initOnClickListeners(){

        val activity = this

        binding.submitEventFrom.setOnClickListener {
            // The tag passed to show becomes the fragment tag that onDateSet compares, so the two
            // strings must stay equal.
            datePickerFromDialog?.show(supportFragmentManager, "DatePickerFromDialog");
        }

        binding.submitEventTo.setOnClickListener {
            datePickerToDialog?.show(supportFragmentManager, "DatePickerToDialog");
        }

        // Tapping the right-hand drawable opens the full suggestion list without typing, and
        // returning true consumes the touch.
        binding.submitEventCity.setOnTouchListener(object: RightDrawableOnTouchListener(binding.submitEventCity) {
            override fun onDrawableTouch(event: MotionEvent): Boolean {
                Log.i("eventsCity", "clickDrawable")
                binding.submitEventCity.showDropDown()
                return true
            }
        })

        binding.submitEventCity.onItemClickListener = AdapterView.OnItemClickListener{adapterView, view, position, id ->
            if(position < adapterView.adapter.count){
                val city = adapterView.adapter.getItem(position) as City
                // The state defaults to the raw code, so codes not listed below go through
                // unchanged: "TX" becomes the texas string resource, while "NV" stays "NV".
                var state = city.state
                when (city.state)  {
                    "AZ" -> {
                        state = getString(R.string.arizona) }
                    "CA" -> {
                        state = getString(R.string.california) }
                    "IL" -> {
                        state = getString(R.string.illinois) }
                    "KS" -> {
                        state = getString(R.string.kansas) }
                    "MO" -> {
                        state = getString(R.string.missouri) }
                    "NM" -> {
                        state = getString(R.string.new_mexico) }
                    "OK" -> {
                        state = getString(R.string.oklahoma) }
                    "TX" -> {
                        state = getString(R.string.texas) }
                }

                // Passing false as the filter flag sets the text without opening the state
                // suggestion list.
                binding.submitEventState.setText(state, false)
            }
        }

        binding.submitEventState.setOnTouchListener(object: RightDrawableOnTouchListener(binding.submitEventState) {
            override fun onDrawableTouch(event: MotionEvent): Boolean {
                Log.i("eventsCity", "clickDrawable")
                binding.submitEventState.showDropDown()
                return true
            }
        })

        // Each empty required field leads to the same toast and nothing is sent; the end date and
        // description are not checked and may be sent empty.
        binding.sendSubmitEventButton.onClick {
            if(binding.submitEventEmail.text.toString() != ""){
                if(binding.submitEventFrom.text.toString() != ""){
                    if(binding.submitEventName.text.toString() != ""){
                        if(binding.submitEventCity.text.toString() != ""){
                            if(binding.submitEventState.text.toString() != ""){
                                if(binding.submitEventCity.text.toString() != ""){
                                    // The arguments follow the interface's parameter order (from,
                                    // to, name, city, state, description, email). The call runs
                                    // asynchronously, and Retrofit on Android delivers the
                                    // callback on the main thread, so the toasts and view changes
                                    // below run there.
                                    apiEndpointInterface.submitEvent(
                                        binding.submitEventFrom.text.toString(),
                                        binding.submitEventTo.text.toString(),
                                        binding.submitEventName.text.toString(),
                                        binding.submitEventCity.text.toString(),
                                        binding.submitEventState.text.toString(),
                                        binding.submitEventDescription.text.toString(),
                                        binding.submitEventEmail.text.toString()
                                    ).enqueue(object: Callback<JsonElement> {
                                        // Reached on network errors or when the response cannot be
                                        // converted, and the form stays filled.
                                        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                                            activity.toast(R.string.send_failed);
                                        }

                                        override fun onResponse( call: Call<JsonElement>, response: Response<JsonElement>?) {
                                            // An unsuccessful response or an empty body shows
                                            // the failure, and the fields stay filled.
                                            if (response == null || !response.isSuccessful || response.body() == null) {
                                                activity.toast(R.string.send_failed);
                                                return;
                                            }
                                            Log.d("SUBMIT EVENT", response.body().toString());
                                            Toast.makeText(activity, "Event submitted.", Toast.LENGTH_LONG).show();
                                            // Called only after a successful response with a body,
                                            // so a failed send keeps the user's input.
                                            resetViews();
                                        }
                                    })
                                }else{
                                    Toast.makeText(activity, "Some fields are still empty", Toast.LENGTH_LONG).show()
                                }
                            }else{
                                Toast.makeText(activity, "Some fields are still empty", Toast.LENGTH_LONG).show()
                            }
                        }else{
                            Toast.makeText(activity, "Some fields are still empty", Toast.LENGTH_LONG).show()
                        }
                    }else{
                        Toast.makeText(activity, "Some fields are still empty", Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(activity, "Some fields are still empty", Toast.LENGTH_LONG).show()
                }
            }else{
                Toast.makeText(activity, "Some fields are still empty", Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * monthOfYear is zero-based like Calendar months, so month 0 with day 5 formats as
     * "01/05/yyyy".
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        var date:GregorianCalendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
        // The !! throws if the dialog or its tag is null; the tag is the one set by show in
        // initOnClickListeners.
        if(view?.tag!! == "DatePickerFromDialog"){
            // Locale.US keeps the digits and separators the same on every device, and this text is
            // what gets sent as the date.
            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            binding.submitEventFrom.setText(sdf.format(date.getTime()), TextView.BufferType.EDITABLE)
        } else if(view?.tag!! == "DatePickerToDialog"){
            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            binding.submitEventTo.setText(sdf.format(date.getTime()), TextView.BufferType.EDITABLE)
        }
    }

    /**
     * Email is left untouched, so it carries over to the next submission.
     */
    fun resetViews(){
        binding.submitEventFrom.text.clear()
        binding.submitEventTo.text.clear()
        binding.submitEventName.text.clear()
        binding.submitEventCity.text.clear()
        binding.submitEventState.text.clear()
        binding.submitEventDescription.text.clear()
    }



    // Calls onDrawableTouch when a touch-down lands on the view's right compound drawable (with some tolerance).
    abstract class RightDrawableOnTouchListener(view:AutoCompleteTextView) : View.OnTouchListener {
        /**
         * Read once in the constructor, so a compound drawable set later on the view is not
         * detected.
         */
        var drawable: Drawable? = null
        /**
         * The extra margin in pixels around the drawable that still counts as a hit.
         */
        private val fuzz = 20;

        init {
            // compoundDrawables comes in left, top, right, bottom order, so index 2 is the right
            // drawable.
            val drawables = view.compoundDrawables
            if (drawables.size == 4)
                drawable = drawables[2]
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only touch-down is tested; every other action returns false and reaches the view
            // unchanged.
            if (event.action == MotionEvent.ACTION_DOWN && drawable != null) {
                val x = event.x.toInt()
                val y = event.y.toInt()

                // Only the drawable's width is used; its position is worked out from the view's
                // width and padding, not from these bounds.
                val bounds = drawable!!.bounds

                // The hit box extends fuzz pixels past the drawable on every side. x is relative to
                // the view, so with v.width = 500, padding right 10 and a 40 px wide drawable, x
                // must fall between 430 and 510.
                if (x >= v.width - bounds.width() - fuzz - v.getPaddingRight() &&
                    x <= v.width - v.getPaddingRight() + fuzz &&
                    y >= v.getPaddingTop() - fuzz &&
                    y <= v.height - v.getPaddingBottom() + fuzz) {
                    return onDrawableTouch(event)
                }
            }
            // Returning false lets the text field handle the touch as usual, for example moving
            // the cursor.
            return false
        }

        /**
         * Its return value is passed back from onTouch, so returning true stops the view from also
         * handling that touch.
         */
        abstract fun onDrawableTouch(event: MotionEvent): Boolean
    }
}
