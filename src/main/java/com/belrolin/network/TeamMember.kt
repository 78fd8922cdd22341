/*
 * Describes one team member and that member's lead counts by status, mapped from snake_case JSON
 * keys.
 */
package com.belrolin.network

import com.google.gson.annotations.SerializedName

/**
 * Missing isRemoved or lead count keys end up as 0, either through these defaults or through Gson
 * leaving the primitive fields at zero.
 */
data class TeamMember(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    val phone: String?,
    @SerializedName("agent_code") val agentCode: String?,
    @SerializedName("kyc_status") val kycStatus: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("is_removed") val isRemoved: Int = 0,
    @SerializedName("leads_total") val leadsTotal: Int = 0,
    @SerializedName("leads_success") val leadsSuccess: Int = 0,
    @SerializedName("leads_in_process") val leadsInProcess: Int = 0,
    @SerializedName("leads_rejected") val leadsRejected: Int = 0,
    @SerializedName("leads_action_required") val leadsActionRequired: Int = 0
)
