/*
 * Declares the app's HTTP endpoints for Retrofit, covering leads, withdrawals, banners, products,
 * notifications, lead chat, KYC, bank accounts, leaderboard, support tickets, referral income and
 * team management. Every method is a suspend function returning Response, so a non-2xx status
 * comes back as a Response with isSuccessful false rather than as an exception. Callers must check
 * that before reading the body, while network failures still throw. Requests travel in three
 * shapes: JSON bodies through the configured converter, form-encoded fields, and multipart parts.
 * Several methods default partner_id to "belrolin_finance" when the caller omits it.
 */
package com.belrolin.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime, and each path here is relative, so it resolves
 * against the base URL given to the Retrofit builder. Every path except the last method's points
 * to a .php script.
 */
interface ApiService {

    // ── Auth & Leads ─────────────────────────────────────────────────────────

    @POST("login.php")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse>

    @POST("register.php")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse>

    /**
     * agentCode defaults to null, and Retrofit leaves a null query parameter out entirely, so by
     * default only user_id is sent.
     */
    @GET("get_leads.php")
    suspend fun getLeads(
        @Query("user_id") userId: Int,
        @Query("agent_code") agentCode: String? = null
    ): Response<GetLeadsResponse>

    /**
     * Every field is sent form-encoded. referral_code is dropped from the body when null, and
     * source is "app" unless the caller passes another value. details has no default, so it must
     * always be supplied.
     */
    @FormUrlEncoded
    @POST("submit_lead.php")
    suspend fun submitLead(
        @Field("user_id") userId: Int,
        @Field("partner_id") partnerId: String,
        @Field("pan_card") panCard: String,
        @Field("phone") phone: String,
        @Field("full_name") fullName: String,
        @Field("email") email: String,
        @Field("pincode") pincode: String,
        @Field("product_id") productId: String,
        @Field("product_name") productName: String,
        @Field("product_category") productCategory: String,
        @Field("referral_code") referralCode: String? = null,
        @Field("source") source: String = "app",
        @Field("details") details: String
    ): Response<SubmitLeadResponse>

    // ── Money / Withdrawals ──────────────────────────────────────────────────

    @GET("get_transactions.php")
    suspend fun getTransactions(
        @Query("user_id") userId: Int
    ): Response<GetTransactionsResponse>

    /**
     * amount is written with Kotlin's toString, so 1500.0 goes out as "1500.0", not "1500".
     */
    @FormUrlEncoded
    @POST("create_withdrawal.php")
    suspend fun createWithdrawal(
        @Field("user_id") userId: Int,
        @Field("amount") amount: Double,
        @Field("account_holder_name") accountHolderName: String,
        @Field("account_number") accountNumber: String,
        @Field("ifsc_code") ifscCode: String,
        @Field("full_name") fullName: String
    ): Response<CreateWithdrawalResponse>

    // ── Other ────────────────────────────────────────────────────────────────

    @GET("get_banners.php")
    suspend fun getBanners(): Response<List<ApiBanner>>

    /**
     * The Kotlin default argument is filled in on the caller's side before Retrofit sees the call,
     * so the partner_id query is always present.
     */
    @GET("get_products.php")
    suspend fun getProducts(
        @Query("partner_id") partnerId: String = "belrolin_finance"
    ): Response<GetProductsResponse>

    @GET("check_pincode.php")
    suspend fun checkPincode(
        @Query("pincode") pincode: String
    ): Response<PincodeCheckResponse>

    @GET("get_my_referrals.php")
    suspend fun getMyReferrals(
        @Query("agent_code") agentCode: String
    ): Response<GetReferralsResponse>

    /**
     * Unlike most endpoints here, the response is a bare JSON array, not a wrapper object.
     */
    @GET("get_notifications.php")
    suspend fun getNotifications(
        @Query("user_id") userId: Int
    ): Response<List<ApiNotification>>

    @FormUrlEncoded
    @POST("mark_notification_read.php")
    suspend fun markNotificationRead(
        @Field("notification_id") notificationId: Int
    ): Response<MarkReadResponse>

    /**
     * Keyed by user rather than by notification, unlike the single-item call above.
     */
    @FormUrlEncoded
    @POST("mark_all_notifications_read.php")
    suspend fun markAllNotificationsRead(
        @Field("user_id") userId: Int
    ): Response<MarkReadResponse>

    /**
     * The named parts must be RequestBody values built by the caller. image is the only optional
     * part, and Retrofit omits it from the request when null.
     */
    @Multipart
    @POST("send_lead_message.php")
    suspend fun sendLeadMessage(
        @Part("partner_id") partnerId: RequestBody,
        @Part("lead_id") leadId: RequestBody,
        @Part("sender_type") senderType: RequestBody,
        @Part("sender_id") senderId: RequestBody,
        @Part("message") message: RequestBody,
        @Part image: MultipartBody.Part? = null
    ): Response<SendLeadMessageResponse>

    /**
     * reader_type defaults to "user", matching the role default of "user" in the unread count call
     * below.
     */
    @GET("get_lead_messages.php")
    suspend fun getLeadMessages(
        @Query("lead_id") leadId: String,
        @Query("partner_id") partnerId: String = "belrolin_finance",
        @Query("reader_type") readerType: String = "user"
    ): Response<GetLeadMessagesResponse>

    /**
     * user_id is a String here and in updateFcmToken, while most other endpoints take it as Int,
     * so callers convert it first.
     */
    @GET("get_unread_lead_messages_count.php")
    suspend fun getUnreadLeadMessagesCount(
        @Query("user_id") userId: String,
        @Query("partner_id") partnerId: String = "belrolin_finance",
        @Query("role") role: String = "user"
    ): Response<GetUnreadLeadMessagesCountResponse>

    @FormUrlEncoded
    @POST("update_fcm_token.php")
    suspend fun updateFcmToken(
        @Field("user_id") userId: String,
        @Field("fcm_token") fcmToken: String,
        @Field("partner_id") partnerId: String = "belrolin_finance"
    ): Response<ApiResponse>

    @GET("get_kyc_user.php")
    suspend fun getKycUser(
        @Query("user_id") userId: Int
    ): Response<GetKycUserResponse>

    /**
     * All four image parts are non-null, so a KYC submission cannot be sent without every
     * document. The text fields travel as RequestBody parts alongside them.
     */
    @Multipart
    @POST("submit_kyc.php")
    suspend fun submitKyc(
        @Part("user_id") userId: RequestBody,
        @Part("partner_id") partnerId: RequestBody,
        @Part("full_name") fullName: RequestBody,
        @Part("phone_number") phoneNumber: RequestBody,
        @Part("aadhar_number") aadharNumber: RequestBody,
        @Part("pan_number") panNumber: RequestBody,
        @Part profileImage: MultipartBody.Part,
        @Part aadharFront: MultipartBody.Part,
        @Part aadharBack: MultipartBody.Part,
        @Part panImage: MultipartBody.Part
    ): Response<KycResponse>

    /**
     * The unnamed part carries its own form name and filename, set by whoever builds the
     * MultipartBody.Part.
     */
    @Multipart
    @POST("upload_lead_file.php")
    suspend fun uploadLeadFile(
        @Part file: MultipartBody.Part
    ): Response<UploadResponse>

    // ── Bank Accounts ────────────────────────────────────────────────────────

    @GET("get_bank_accounts.php")
    suspend fun getBankAccounts(
        @Query("user_id") userId: Int
    ): Response<GetBankAccountsResponse>

    @FormUrlEncoded
    @POST("add_bank_account.php")
    suspend fun addBankAccount(
        @Field("user_id") userId: Int,
        @Field("partner_id") partnerId: String,
        @Field("account_holder_name") accountHolderName: String,
        @Field("account_number") accountNumber: String,
        @Field("ifsc_code") ifscCode: String,
        @Field("bank_name") bankName: String
    ): Response<AddBankAccountResponse>

    /**
     * This is a read sent as POST with a JSON body rather than with query parameters.
     */
    @POST("get_user.php")
    suspend fun getUser(
        @Body request: GetUserRequest
    ): Response<GetUserResponse>

    /**
     * Both proof files are required parameters, so neither can be uploaded alone.
     */
    @Multipart
    @POST("upload_lead_proof.php")
    suspend fun uploadLeadProof(
        @Part("lead_id") leadId: RequestBody,
        @Part completionProof: MultipartBody.Part,
        @Part activationProof: MultipartBody.Part
    ): Response<ApiResponse>

    // ── Leaderboard ─────────────────────────────────────────────────────────

    @GET("get_leaderboard.php")
    suspend fun getLeaderboard(
        @Query("partner_id") partnerId: String = "belrolin_finance",
        @Query("type") type: String
    ): Response<GetLeaderboardResponse>

    // ── Support Tickets ──────────────────────────────────────────────────────

    @GET("get_support_tickets.php")
    suspend fun getSupportTickets(
        @Query("user_id") userId: Int
    ): Response<GetTicketsResponse>

    /**
     * priority is "normal" unless the caller overrides it.
     */
    @FormUrlEncoded
    @POST("create_support_ticket.php")
    suspend fun createSupportTicket(
        @Field("user_id") userId: Int,
        @Field("subject") subject: String,
        @Field("category") category: String,
        @Field("message") message: String,
        @Field("priority") priority: String = "normal"
    ): Response<CreateTicketResponse>

    @GET("get_ticket_replies.php")
    suspend fun getTicketReplies(
        @Query("ticket_id") ticketId: Int
    ): Response<GetTicketRepliesResponse>

    /**
     * Only the ticket id and text are sent, and no sender field appears in the form.
     */
    @FormUrlEncoded
    @POST("reply_ticket_user.php")
    suspend fun sendTicketReply(
        @Field("ticket_id") ticketId: Int,
        @Field("message") message: String
    ): Response<ApiResponse>

    // ── Referral Income ──────────────────────────────────────────────────────

    @GET("get_referral_income.php")
    suspend fun getReferralIncome(@Query("user_id") userId: Int): Response<GetReferralIncomeResponse>

    // ── Team Management ──────────────────────────────────────────────────────

    @FormUrlEncoded
    @POST("get_team_members.php")
    suspend fun getTeamMembers(
        @Field("agent_code") agentCode: String,
        @Field("include_deleted") includeDeleted: Int = 0
    ): Response<GetTeamMembersResponse>

    /**
     * This read goes over POST with form fields, like get_team_members above.
     */
    @FormUrlEncoded
    @POST("get_team_stats.php")
    suspend fun getTeamStats(
        @Field("agent_code") agentCode: String
    ): Response<TeamStatsResponse>

    /**
     * Takes the same two fields as restoreTeamMember below.
     */
    @FormUrlEncoded
    @POST("remove_team_member.php")
    suspend fun removeTeamMember(
        @Field("user_id") userId: Int,
        @Field("agent_code") agentCode: String
    ): Response<ApiResponse>

    @FormUrlEncoded
    @POST("restore_team_member.php")
    suspend fun restoreTeamMember(
        @Field("user_id") userId: Int,
        @Field("agent_code") agentCode: String
    ): Response<ApiResponse>
    /**
     * Retrofit substitutes leadId into the path and URL-encodes it. The Unit type discards any
     * response body, so only the status code is usable.
     */
    @POST("superadmin/lead/{leadId}/reshare")
    suspend fun reshareLead(@Path("leadId") leadId: String): Response<Unit>
}
