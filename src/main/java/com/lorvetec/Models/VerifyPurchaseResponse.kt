/*
 * Decodes a purchase verification result from snake_case JSON keys through Gson. Only success is
 * non-nullable. The status flags, cache warning, error text and nested purchase details are
 * nullable and may be absent.
 */
package com.lorvetec.Models

import com.google.gson.annotations.SerializedName

data class VerifyPurchaseResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("verified")
    val verified: Boolean? = null,
    @SerializedName("refunded")
    val refunded: Boolean? = null,
    @SerializedName("from_cache")
    val fromCache: Boolean? = null,
    @SerializedName("android_id_bound")
    val androidIdBound: Boolean? = null,
    @SerializedName("cache_warning")
    val cacheWarning: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("purchase")
    val purchase: PurchaseDetails? = null
)
