/*
 * Retrofit endpoints bound to the hashed Retrofit, so every call passes through the interceptor
 * that rewrites its full URL, query included, before it leaves the client. Paths are relative to
 * the module's base URL, and typed replies are decoded by Gson.
 */
package com.lorvetec.Models

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiEndpointInterfaceHashed {
    @GET("api/startup")
    fun getStartup(): Call<StartupResponse>

    @POST("play-purchase/verify-purchase")
    fun verifyPurchase(@Body request: VerifyPurchaseRequest): Call<VerifyPurchaseResponse>

    @POST("activate.php")
    fun activateCode(@Body body: ActivationRequestBody): Call<ActivationResponse>

    @POST("check_config")
    fun getCheckConfig(@Body body: HashMap<String, String>): Call<HashMap<String, String>>

    @POST("important")
    fun getImportant(): Call<String>

    @GET("poi.php")
    fun getPOIs(): Call<List<PointOfInterest>>

    @GET("poi_ba.php")
    fun getPOIsBA(): Call<List<PointOfInterest>>

    @GET("cities.php")
    fun getCitiesList(): Call<List<City>>

    @GET("cities_ba.php")
    fun getCitiesListBA(): Call<List<City>>

    @GET("route_west_a.php")
    fun getRouteWestA(): Call<List<Waypoint>>

    @GET("route_west_b.php")
    fun getRouteWestB(): Call<List<Waypoint>>

    @GET("route_east_a.php")
    fun getRouteEastA(): Call<List<Waypoint>>

    @GET("route_east_b.php")
    fun getRouteEastB(): Call<List<Waypoint>>

    @GET("route_ba.php")
    fun getRouteBA(): Call<List<Waypoint>>

    /**
     * A fixed query parameter chooses the route, and that parameter is part of the URL handed to
     * getUrlWithHash.
     */
    @GET("map_tool.php?route=route_ba_west")
    fun getRouteBAWestA(): Call<List<Waypoint>>

    @GET("map_tool.php?route=route_ba_west_b")
    fun getRouteBAWestB(): Call<List<Waypoint>>

    @GET("map_tool.php?route=route_ba_east")
    fun getRouteBAEastA(): Call<List<Waypoint>>

    @GET("map_tool.php?route=route_ba_east_b")
    fun getRouteBAEastB(): Call<List<Waypoint>>

    @GET("events.php")
    fun getEvents(): Call<List<Event>>
}
