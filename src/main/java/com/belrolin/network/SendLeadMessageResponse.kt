/*
 * Reply to sending a lead message; message and data may be null.
 */
package com.belrolin.network

data class SendLeadMessageResponse(
    val status: Boolean,
    val message: String? = null,
    val data: ApiLeadMessage? = null
)
