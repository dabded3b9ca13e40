/*
 * Holds one event as Gson reads it, with every field an optional string. Two events are equal only
 * when all seven fields match. The hash folds the same seven fields, so equal events hash alike.
 */
package com.lorvetec.Models

import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("from") val from: String?,
    @SerializedName("until") val until: String?,
    @SerializedName("date_start") val date_start: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("place") val place: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("description") val description: String?
){
    override fun equals(other: Any?): Boolean {
        if(this === other)return true
        if(other !is Event)return false
        if(from != other.from)return false
        if(until != other.until)return false
        if(date_start != other.date_start)return false
        if(name != other.name)return false
        if(place != other.place)return false
        if(url != other.url)return false
        if(description != other.description)return false
        return true
    }

    override fun hashCode(): Int {
        // hashCode on a null String? gives 0; each step multiplies the running value by 31 before
        // adding the next field, so field order changes the result.
        var result = from.hashCode()
        result = 31 * result + until.hashCode()
        result = 31 * result + date_start.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + place.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }
}
