/*
 * Gson reply of activate.php; every field is a nullable string, so absent keys become null and
 * days or endTimestamp arrive unparsed.
 */
package com.lorvetec.Models

import com.google.gson.annotations.SerializedName

data class ActivationResponse(
        @SerializedName("success") val success: String?,
        @SerializedName("days") val days: String?,
        @SerializedName("endTimestamp") val endTimestamp: String?,
        @SerializedName("error") val error: String?,
        @SerializedName("reason") val reason: String?
)
