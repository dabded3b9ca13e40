/*
 * Follows a city row's Hotels action using PlanTripTest's helpers. The search screen is given a
 * start city and a destination. The Hotels row opens SearchHotelActivity with the destination
 * city, which lists the hotels found around it. Picking a hotel ends that screen with RESULT_OK,
 * and the result is passed back to the search screen by hand, which then opens the trip with the
 * hotel as the stop.
 */
package com.lorvetec

import android.app.Activity
import android.os.Looper
import com.lorvetec.Models.City
import com.lorvetec.PlanTripTest.Companion.next
import com.lorvetec.PlanTripTest.Companion.openSearch
import com.lorvetec.PlanTripTest.Companion.pick
import com.lorvetec.PlanTripTest.Companion.tapRow
import com.lorvetec.Views.Activities.SearchHotelActivity
import com.lorvetec.Views.Views.Activities.PickRouteActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Issue 12: a city row's Hotels action in SearchActivity, the category search around the city, the pick as destination. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HotelsNearCityTest {
    @Test
    fun pickedHotelBecomesTheDestination() {
        val search = openSearch()
        pick(search, R.id.editTextStart, "Joliet")
        pick(search, R.id.editTextDestination, "Tulsa", part = R.id.rightSide)
        tapRow(search, 1, 0) // "Hotels in Tulsa"
        val request = next(SearchHotelActivity::class.java)
        // The hotel search receives the city as a Parcelable extra under CityPOIHotel.
        assertEquals("Tulsa", request.getParcelableExtra<City>("CityPOIHotel")!!.name)
        val hotels = Robolectric.buildActivity(SearchHotelActivity::class.java, request).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Campbell Hotel"), TestSupport.texts(hotels.findViewById(R.id.recyclerView)))
        tapRow(hotels, 0, 0)
        val result = shadowOf(hotels)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // receiveResult hands the hotel screen's result to the search screen, which then starts
        // PickRouteActivity with the start city and the hotel as the stop.
        shadowOf(search).receiveResult(request, result.resultCode, result.resultIntent)
        val trip = next(PickRouteActivity::class.java)
        assertEquals("Joliet", trip.getParcelableExtra<City>("StartCity")!!.name)
        assertEquals("Campbell Hotel", trip.getParcelableExtra<City>("StopCity")!!.name)
    }
}
