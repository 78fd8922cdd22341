/*
 * Reply to a lead submission; Gson fills leadId and redirectUrl from snake_case keys, otherwise
 * they stay null.
 */
package com.belrolin.network

import com.google.gson.annotations.SerializedName

data class SubmitLeadResponse(
    val status: Boolean,
    @SerializedName("lead_id") val leadId: Int? = null,
    @SerializedName("redirect_url") val redirectUrl: String? = null,
    val message: String? = null
)
