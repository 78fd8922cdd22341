/*
 * Holds one lead as an immutable value whose every property is a string with a default.
 */
package com.belrolin.lead

/**
 * Core fields default to empty strings and status to "pending"; submitter, remark, date, payout
 * and proof fields are nullable and start null, so a no-argument Lead is valid.
 */
data class Lead(
    val id: String = "",
    val fullName: String = "",
    val panCard: String = "",
    val phone: String = "",
    val email: String = "",
    val pincode: String = "",
    val productName: String = "",
    val category: String = "",
    val status: String = "pending",
    val submitterName: String? = null,
    val submitterAgentCode: String? = null,
    val submitterPhone: String? = null,
    val remark: String? = null,
    val remarkDescription: String? = null,
    val remarkCreatedAt: String? = null,
    val createdAtStr: String? = null,
    val updatedAtStr: String? = null,
    val nextUpdateStr: String? = null,
    val expectedPayout: String? = null,
    val imageUrl: String? = null,
    val redirectUrl: String = "",
    val referralCode: String = "",
    val completionProofUrl: String? = null,
    val activationProofUrl: String? = null,
    val proofUploadedAt: String? = null
)
