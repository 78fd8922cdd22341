package com.belrolin.network

import com.google.gson.annotations.SerializedName

// ── Support Tickets ───────────────────────────────────────────────────────────

data class ApiTicket(
    val id: Int,
    val subject: String?,
    val category: String?,
    val message: String?,
    val status: String?,
    val priority: String?,
    @SerializedName("admin_reply")  val adminReply: String?,
    @SerializedName("replied_at")   val repliedAt: String?,
    @SerializedName("created_at")   val createdAt: String?,
    @SerializedName("updated_at")   val updatedAt: String?
)
