/*
 * Carries registration details that Gson turns into a request body, renaming camelCase fields to
 * snake_case keys.
 */
package com.belrolin.network

import com.google.gson.annotations.SerializedName

/**
 * Defaults let callers leave out the agent code, referrer and partner id.
 */
data class RegisterRequest(
    @SerializedName("full_name")
    val fullName: String,
    val phone: String,
    val email: String,
    val password: String,
    @SerializedName("agent_code")
    val agentCode: String = "",
    @SerializedName("referred_by")
    val referredBy: String? = null,
    @SerializedName("partner_id")
    val partnerId: String = "belrolin_finance"
)
