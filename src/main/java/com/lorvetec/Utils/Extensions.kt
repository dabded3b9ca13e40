/*
 * Conversion helpers: turn Android locations and points of interest into HERE SDK coordinates, let
 * a Retrofit call take two lambdas instead of a Callback object, scale integers by the system
 * display density, and format coordinates for logs.
 */
package com.lorvetec.Utils

import android.content.res.Resources
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.lorvetec.Models.PointOfInterest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A null receiver yields null; only latitude and longitude are carried into the HERE Location.
 */
fun android.location.Location?.asHereLocation(): Location? {
    return this?.asGeoCoordinates()?.let { Location(it) }
}

fun android.location.Location?.asGeoCoordinates(): GeoCoordinates? {
    return this?.let { GeoCoordinates(it.latitude, it.longitude) }
}

fun PointOfInterest.asGeoCoordinates(): GeoCoordinates {
    return GeoCoordinates(this.latitude, this.longtitude)
}

/**
 * The lambdas are crossinline because they are invoked inside the anonymous Callback's methods,
 * not directly in the inline body.
 */
inline fun <reified T> Call<T>.enqueue(
    crossinline success: (response: Response<T>) -> Unit,
    crossinline failure: (error: Throwable) -> Unit,
) = enqueue(
    object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            success(response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            failure(t)
        }
    }
)

/**
 * Divides by the system density and truncates, e.g. 300 at density 2.0 gives 150.
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies and truncates, e.g. 10 at density 2.75 gives 27.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val GeoCoordinates.log get() = "($latitude, $longitude)"
