/*
 * Holds the signed-in partner's profile in non-null form. toUserData fills it from an ApiUser,
 * turning nulls into empty strings or 0.0 and upper-casing kycStatus, so "pending" becomes
 * "PENDING" and a missing status becomes "NOT_STARTED".
 */
package com.belrolin.model

import com.belrolin.network.ApiUser

data class UserData(
    val userId: String = "",
    val fullName: String = "",
    val email: String = "",
    val phone: String = "",
    val agentCode: String = "",
    val walletAmount: Double = 0.0,
    val totalEarnings: Double = 0.0,
    val withdrawn: Double = 0.0,
    val kycStatus: String = "NOT_STARTED",
    val referredBy: String = ""
)

fun ApiUser.toUserData() = UserData(
    userId = id.toString(),
    fullName = fullName ?: "",
    email = email ?: "",
    phone = phone ?: "",
    agentCode = agentCode ?: "",
    walletAmount = walletAmount ?: 0.0,
    totalEarnings = totalEarnings ?: 0.0,
    withdrawn = withdrawn ?: 0.0,
    kycStatus = (kycStatus ?: "NOT_STARTED").uppercase(),
    referredBy = referredBy ?: ""
)
