/*
 * Gson request body for activate.php that carries the code, the device id and a local timestamp.
 */
package com.lorvetec.Models

import com.google.gson.annotations.SerializedName

data class ActivationRequestBody(
        @SerializedName("code") val code: String?,
        @SerializedName("device_id") val device_id: String?,
        @SerializedName("localTimestamp") val localTimestamp: Long)
{
        /**
         * Compares the same three properties the generated equals would; hashCode stays the
         * generated one over those fields.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ActivationRequestBody) return false
                if (code != other.code) return false
                if (device_id != other.device_id) return false
                if (localTimestamp != other.localTimestamp) return false
                return true
        }
}
