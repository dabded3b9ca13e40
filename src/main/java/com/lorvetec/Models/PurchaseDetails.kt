/*
 * Holds one purchase verification record for Gson, with each property bound to a snake_case JSON
 * key through @SerializedName; orderId is the only nullable property.
 */
package com.lorvetec.Models

import com.google.gson.annotations.SerializedName

data class PurchaseDetails(
    @SerializedName("product_id")
    val productId: String,

    @SerializedName("order_id")
    val orderId: String?,

    @SerializedName("purchase_time")
    val purchaseTime: String,

    @SerializedName("expiry_time")
    val expiryTime: String,

    @SerializedName("purchase_state")
    val purchaseState: Int,

    @SerializedName("is_valid")
    val isValid: Boolean,

    @SerializedName("verified_at")
    val verifiedAt: String
)
