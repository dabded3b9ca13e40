/*
 * Gson-mapped, Parcelable activation code record whose equality ignores endTimestamp and treats a
 * blank day count as matching any.
 */
package com.lorvetec.Models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class ActivationCode (
        @SerializedName("code") val code: String,
        @SerializedName("days") var days: String?,
        @SerializedName("endTimestamp") var endTimestamp: Date?): Parcelable {
        /**
         * Prints days and endTimestamp as the text null when they are absent.
         */
        override fun toString(): String = "ActivationCode(code='$code', days=${days.toString()}, endTimestamp=${endTimestamp.toString()}"

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other?.javaClass != javaClass) return false
                
                other as ActivationCode
                
                // If either days is null or blank, only code is compared, so ("A", null) equals
                // ("A", "30"); with both set, ("A", "30") and ("A", "60") differ.
                return when (days.isNullOrBlank() || other.days.isNullOrBlank()) {
                                true -> code == other.code
                                false -> code == other.code && days == other.days
                }
        }

        override fun hashCode(): Int {
                var result = code.hashCode()
                result = 31 * result + (days?.hashCode() ?: 0)
                result = 31 * result + (endTimestamp?.hashCode() ?: 0)
                return result
        }
}
