/*
 * Gson model of one support ticket reply; every field is nullable, so absent JSON keys read as
 * null.
 */
package com.belrolin.network

import com.google.gson.annotations.SerializedName

data class ApiTicketReply(
    val id: String?,
    @SerializedName("ticketId")   val ticketId: String?,
    @SerializedName("senderType") val senderType: String?,
    val message: String?,
    @SerializedName("createdAt")  val createdAt: String?
)
