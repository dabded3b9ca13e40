/*
 * Checks that City and SavedTrip hash in line with equals. Two trips that differ only in duration
 * collapse to one set entry, and either one removes it. Cities that differ in distance, or that
 * leave out state, distance and coordinates, still match on the shared name.
 */
package com.lorvetec.Models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saved trips and cities that equals calls the same are found as the same in sets and maps. */
@RunWith(RobolectricTestRunner::class)
class HashingTest {
    private fun tulsa(distance: Double?) = City("Tulsa", "Oklahoma", distance, 36.15, -95.99)
    private fun trip(duration: Int) = SavedTrip("May 4, 2026",
        RouteParcelable(City("Chicago", "Illinois", 0.0, 41.88, -87.63), tulsa(650.0), RouteType(true, true), false, null), duration, 1000)

    @Test
    fun equalTripsAndCitiesAreOneInASet() {
        val trips = hashSetOf(trip(100))
        trips.add(trip(120))
        assertEquals(1, trips.size)
        // A hash set's remove needs the hashes to agree as well as equals, so this passes only if
        // duration is left out of the hash too.
        assertTrue(trips.remove(trip(100)))

        val cities = hashSetOf(tulsa(650.0), tulsa(655.0))
        assertEquals(1, cities.size)
        assertTrue(City("Tulsa", null, null, null, null) in cities)
    }
}
