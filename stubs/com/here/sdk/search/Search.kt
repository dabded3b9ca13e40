// Stand-in for the map SDK (com.here.sdk.search): answers text, category and coordinate queries from a
// small list of real places in Route 66 towns (places.json on the class path), nearest first.
package com.here.sdk.search

import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.LanguageCode
import org.json.JSONArray

enum class SearchError { NO_RESULTS_FOUND, OFFLINE }
enum class PlaceType { POI, UNKNOWN }

class Address internal constructor(@JvmField val addressText: String, @JvmField val city: String, @JvmField val state: String)
class PlaceCategory(@JvmField val id: String)

class Place internal constructor(@JvmField val title: String, @JvmField val address: Address, @JvmField val geoCoordinates: GeoCoordinates?,
                                 internal val category: String, @JvmField val distanceInMeters: Int? = null) {
    /**
     * Always POI in this stub, whatever the place, while the HERE SDK reports the kind of each
     * result.
     */
    @JvmField val placeType = PlaceType.POI
    fun serializeCompact() = listOf(title, address.addressText, geoCoordinates?.latitude, geoCoordinates?.longitude, category).joinToString(";")
    override fun toString() = "Place($title, ${address.addressText})"
}

class ResponseDetails internal constructor()

class SearchOptions {
    @JvmField var languageCode: LanguageCode? = null
    @JvmField var maxItems: Int? = null
}

class TextQuery(@JvmField val query: String, @JvmField val area: Area) {
    class Area(@JvmField val box: GeoBox)
}

class CategoryQuery(@JvmField val categories: List<PlaceCategory>, @JvmField val area: Area) {
    class Area(@JvmField val center: GeoCoordinates)
}

fun interface SearchCallback { fun onSearchCompleted(error: SearchError?, places: MutableList<Place>?) }
fun interface SearchCallbackExtended { fun onSearchCompleted(error: SearchError?, places: MutableList<Place>?, details: ResponseDetails?) }

/**
 * Unlike the HERE SDK's SearchEngine, this stub's constructor never throws
 * InstantiationErrorException, and each search returns nothing rather than a TaskHandle. It
 * answers only from the fixed place list, calls the callback before search returns instead of
 * later, and ignores SearchOptions.languageCode.
 */
class SearchEngine {
    /** Places inside the box whose name or address holds every word of the query, nearest to the box centre first. */
    fun search(query: TextQuery, options: SearchOptions, callback: SearchCallbackExtended) {
        val words = query.query.lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }
        val found = near(query.area.box.center, options) { p ->
            query.area.box.contains(p.geoCoordinates!!) && words.isNotEmpty() && words.all { it in "${p.title} ${p.address.addressText}".lowercase() }
        }
        callback.onSearchCompleted(if (found.isEmpty()) SearchError.NO_RESULTS_FOUND else null, found.ifEmpty { null }, ResponseDetails())
    }

    /** Places of the categories (or their sub-categories) within 50 km of the centre; none found is an empty list. */
    fun search(query: CategoryQuery, options: SearchOptions, callback: SearchCallbackExtended) {
        val c = query.area.center
        val found = near(c, options) { p ->
            p.geoCoordinates!!.distanceTo(c) <= 50000 && query.categories.any { p.category == it.id || p.category.startsWith(it.id + "-") }
        }
        callback.onSearchCompleted(null, found, ResponseDetails())
    }

    /** The place nearest to the coordinates, within 30 km, stands for their address. */
    fun search(coordinates: GeoCoordinates, options: SearchOptions, callback: SearchCallback) {
        val found = near(coordinates, options) { it.geoCoordinates!!.distanceTo(coordinates) <= 30000 }
        callback.onSearchCompleted(if (found.isEmpty()) SearchError.NO_RESULTS_FOUND else null, found.ifEmpty { null })
    }

    private fun near(from: GeoCoordinates, options: SearchOptions, keep: (Place) -> Boolean) = places.filter(keep)
        .map { Place(it.title, it.address, it.geoCoordinates, it.category, it.geoCoordinates!!.distanceTo(from).toInt()) }
        .sortedBy { it.distanceInMeters }.take(options.maxItems ?: 20).toMutableList()

    private companion object {
        val places by lazy {
            val a = JSONArray(SearchEngine::class.java.getResourceAsStream("/com/here/sdk/search/places.json")!!.reader().use { it.readText() })
            (0 until a.length()).map { i ->
                val o = a.getJSONArray(i) // name, street, city, state, latitude, longitude, category
                Place(o.getString(0), Address("${o.getString(1)}, ${o.getString(2)}, ${o.getString(3)}", o.getString(2), o.getString(3)),
                    GeoCoordinates(o.getDouble(4), o.getDouble(5)), o.getString(6))
            }
        }
    }
}
