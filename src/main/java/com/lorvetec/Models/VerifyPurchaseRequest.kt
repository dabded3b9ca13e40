/*
 * Carries a product id, purchase token, device id and an optional android id, which Gson
 * serializes under snake_case JSON keys.
 */
package com.lorvetec.Models

import com.google.gson.annotations.SerializedName

data class VerifyPurchaseRequest(
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("purchase_token")
    val purchaseToken: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("android_id")
    val androidId: String?
)
