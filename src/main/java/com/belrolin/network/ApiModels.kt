/*
 * Gson maps these data classes to and from the API's JSON, serializing requests and parsing
 * responses. @SerializedName links the snake_case keys to camelCase properties. Most responses
 * carry a status flag, an optional message and a nullable payload, which the screens turn into
 * empty lists with orEmpty. Nullable fields let an absent or null JSON value arrive as null
 * instead of failing the parse.
 */
package com.belrolin.network

import com.belrolin.lead.Lead
import com.google.gson.annotations.SerializedName

// Request and response types of ApiService. The JSON names here are the API's (stubs/api_server.py).

data class LoginRequest(
    val email: String,
    val password: String,
    @SerializedName("partner_id") val partnerId: String = "belrolin_finance"
)

/**
 * Request body for fetching one user; Gson writes userId under the key user_id.
 */
data class GetUserRequest(@SerializedName("user_id") val userId: Int)

/**
 * The user record carried by ApiResponse and GetUserResponse. The money fields are nullable
 * Doubles, so a missing wallet, earnings or withdrawn value arrives as null rather than 0.
 */
data class ApiUser(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    val email: String?,
    val phone: String?,
    @SerializedName("agent_code") val agentCode: String?,
    @SerializedName("wallet_amount") val walletAmount: Double?,
    @SerializedName("total_earnings") val totalEarnings: Double?,
    val withdrawn: Double?,
    @SerializedName("kyc_status") val kycStatus: String?,
    @SerializedName("referred_by") val referredBy: String?
)

/**
 * A generic reply: status says whether the call worked, message gives the reason, and user is
 * filled only when the server includes one.
 */
data class ApiResponse(val status: Boolean, val message: String? = null, val user: ApiUser? = null)

/**
 * Like ApiResponse with an added is_blocked flag, which is false when the object is built in
 * Kotlin without it.
 */
data class GetUserResponse(
    val status: Boolean,
    val message: String? = null,
    @SerializedName("is_blocked") val isBlocked: Boolean = false,
    val user: ApiUser? = null
)

/**
 * Leads reuse the Lead model from the lead package instead of an Api-prefixed type; a missing
 * leads key gives null.
 */
data class GetLeadsResponse(val status: Boolean, val leads: List<Lead>? = null)

/**
 * amount is a non-null Double, while the text fields are nullable. created_at stays as the
 * server's string and is never parsed into a date.
 */
data class ApiTransaction(
    val id: Int,
    val type: String?,
    val amount: Double,
    val description: String?,
    val status: String?,
    @SerializedName("created_at") val createdAt: String?
)

data class GetTransactionsResponse(val status: Boolean, val transactions: List<ApiTransaction>? = null)

data class CreateWithdrawalResponse(val status: Boolean, val message: String? = null)

/**
 * A banner with a required id and an optional title and image address.
 */
data class ApiBanner(val id: Int, val title: String?, @SerializedName("image_url") val imageUrl: String?)

/**
 * A product as the API sends it. Description, features, benefits and eligibility are lists of
 * lines, and the fees and earn_up_to stay strings. is_recommended is Any?, so Gson keeps whatever
 * JSON type arrives: Boolean, Double, String, list or map.
 */
data class ApiProductItem(
    val id: Int,
    val name: String?,
    val category: String?,
    val description: List<String>?,
    val features: List<String>?,
    val benefits: List<String>?,
    val eligibility: List<String>?,
    @SerializedName("joining_fee") val joiningFee: String?,
    @SerializedName("renewal_fee") val renewalFee: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("redirect_url") val redirectUrl: String?,
    @SerializedName("bank_url") val bankUrl: String?,
    @SerializedName("is_active") val isActive: Boolean?,
    @SerializedName("is_featured") val isFeatured: Boolean?,
    @SerializedName("highlight_text") val highlightText: String?,
    @SerializedName("highlight_color") val highlightColor: String?,
    @SerializedName("earn_up_to") val earnUpTo: String?,
    @SerializedName("is_recommended") val isRecommended: Any?
)

data class GetProductsResponse(val status: Boolean, val products: List<ApiProductItem>? = null)

/**
 * available and banks take false and null when absent, so a reply carrying only status reads as
 * not available with no banks.
 */
data class PincodeCheckResponse(val status: Boolean, val available: Boolean = false, val banks: List<String>? = null)

data class ApiReferral(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    val phone: String?,
    @SerializedName("created_at") val createdAt: String?
)

data class GetReferralsResponse(val status: Boolean, val referrals: List<ApiReferral>? = null)

/**
 * id is a String, unlike most ids here, which is why NotificationsRoute converts it with toInt
 * before marking a single notification read. isRead decides the New label there.
 */
data class ApiNotification(
    val id: String,
    val title: String,
    val message: String,
    val type: String?,
    @SerializedName("is_read") val isRead: Boolean,
    @SerializedName("created_at") val createdAt: String?
)

/**
 * The reply to both mark-read calls in NotificationsRoute; a false status shows message, or a
 * fixed fallback when message is null.
 */
data class MarkReadResponse(val status: Boolean, val message: String? = null)

/**
 * message and image_url are both nullable, so an entry may carry text, an image address, or both.
 */
data class ApiLeadMessage(
    val id: Int,
    @SerializedName("sender_type") val senderType: String?,
    val message: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("created_at") val createdAt: String?
)

data class GetLeadMessagesResponse(val status: Boolean, val messages: List<ApiLeadMessage>? = null)

/** count is the user's total of unread messages; perLead the same per lead id. */
data class GetUnreadLeadMessagesCountResponse(
    val status: Boolean,
    val count: Int = 0,
    @SerializedName("per_lead") val perLead: Map<String, Int>? = null
)

/**
 * The KYC record, where status and remark are plain strings with no enum behind them.
 */
data class ApiKyc(
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("aadhar_number") val aadharNumber: String?,
    @SerializedName("pan_number") val panNumber: String?,
    val status: String?,
    val remark: String?
)

data class GetKycUserResponse(val status: Boolean, val kyc: ApiKyc? = null)

data class KycResponse(val status: Boolean, val message: String? = null)

/**
 * url and message are nullable, so callers get null unless the server sends them.
 */
data class UploadResponse(val status: Boolean, val url: String? = null, val message: String? = null)

/**
 * Every account field is required except bank_name.
 */
data class ApiBankAccount(
    val id: Int,
    @SerializedName("account_holder_name") val accountHolderName: String,
    @SerializedName("account_number") val accountNumber: String,
    @SerializedName("ifsc_code") val ifscCode: String,
    @SerializedName("bank_name") val bankName: String?
)

data class GetBankAccountsResponse(val status: Boolean, val accounts: List<ApiBankAccount>? = null)

data class AddBankAccountResponse(val status: Boolean, val message: String? = null)

/**
 * One leaderboard row. rank comes from the server as is, and LeaderboardScreen labels score as the
 * lead count.
 */
data class ApiLeaderboardEntry(
    val rank: Int,
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("agent_code") val agentCode: String?,
    val score: Int
)

data class GetLeaderboardResponse(val status: Boolean, val leaderboard: List<ApiLeaderboardEntry>? = null)

/**
 * HelpSupportScreen reads tickets with orEmpty, so a missing list shows as no tickets.
 */
data class GetTicketsResponse(val status: Boolean, val tickets: List<ApiTicket>? = null)

/**
 * ticket_id is nullable and stays null when the reply does not carry it.
 */
data class CreateTicketResponse(val status: Boolean, val message: String? = null, @SerializedName("ticket_id") val ticketId: Int? = null)

data class GetTicketRepliesResponse(val status: Boolean, val replies: List<ApiTicketReply>? = null)

/**
 * total_income defaults to 0.0. MyReferralsScreen prints it as the total and lists income as rows.
 */
data class GetReferralIncomeResponse(
    val status: Boolean,
    @SerializedName("total_income") val totalIncome: Double = 0.0,
    val income: List<ReferralIncome>? = null
)

data class GetTeamMembersResponse(val status: Boolean, val members: List<TeamMember>? = null)

/**
 * Every count defaults to 0, so a stats object that lacks a key reads that count as zero.
 */
data class TeamStats(
    @SerializedName("total_members") val totalMembers: Int = 0,
    @SerializedName("active_members") val activeMembers: Int = 0,
    @SerializedName("removed_members") val removedMembers: Int = 0,
    @SerializedName("kyc_verified") val kycVerified: Int = 0,
    @SerializedName("total_leads") val totalLeads: Int = 0,
    @SerializedName("success_leads") val successLeads: Int = 0
)

/**
 * stats itself is nullable; only the counts inside it have defaults.
 */
data class TeamStatsResponse(val status: Boolean, val stats: TeamStats? = null)
