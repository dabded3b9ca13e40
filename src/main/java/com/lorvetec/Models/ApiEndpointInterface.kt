/*
 * Retrofit endpoints served through the plain, unsigned client; each posts form or multipart data
 * and returns the raw JSON reply as a JsonElement for the caller to inspect.
 */
package com.lorvetec.Models

import com.google.gson.JsonElement
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiEndpointInterface {
    @FormUrlEncoded
    @POST("submit_event.php")
    fun submitEvent(@Field("date_from") date_from : String?,
                    @Field("date_to") date_to : String?,
                    @Field("event_name") event_name : String?,
                    @Field("event_city") event_city : String?,
                    @Field("event_state") event_state : String?,
                    @Field("event_description") event_description : String?,
                    @Field("email") email : String?) : Call<JsonElement>

    /**
     * logfile has no part name, so it must be a MultipartBody.Part that carries its own
     * Content-Disposition header.
     */
    @Multipart
    @POST("submit_feedback.php")
    fun submitFeedback(@Part("your_name") your_name: RequestBody?,
                       @Part("subject") subject: RequestBody?,
                       @Part logfile: MultipartBody.Part?,
                       @Part("description") description: RequestBody?,
                       @Part("email") email: RequestBody?,
                       @Part("userinfo") userinfo: RequestBody?) : Call<JsonElement>

    /**
     * The latitude and longtitude doubles are sent through their string form, and each key is sent
     * exactly as spelled here.
     */
    @FormUrlEncoded
    @POST("submit_travel_report.php")
    fun submitTravelReport(@Field("your_name") your_name: String?,
                           @Field("subject") subject: String?,
                           @Field("description") description: String?,
                           @Field("latitude") latitude: Double?,
                           @Field("longtitude") longtitude: Double?,
                           @Field("email") email: String?) : Call<JsonElement>
}
