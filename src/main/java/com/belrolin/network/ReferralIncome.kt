/*
 * Holds one referral income record, which Gson maps from snake_case JSON keys; nullable fields may
 * come back null.
 */
package com.belrolin.network

import com.google.gson.annotations.SerializedName

data class ReferralIncome(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("referred_user_id") val referredUserId: Int,
    @SerializedName("referred_user_name") val referredUserName: String?,
    val amount: Double,
    val description: String?,
    @SerializedName("created_at") val createdAt: String?
)
