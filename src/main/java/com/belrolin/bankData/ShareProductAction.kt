/*
 * Packages a context, product, referral code and callback into a no-argument action that calls
 * shareProduct.
 */
package com.belrolin.bankData

import android.content.Context
import com.belrolin.category.FirebaseProduct
import com.belrolin.category.shareProduct

class ShareProductAction(
    private val context: Context,
    private val product: FirebaseProduct,
    private val userReferralCode: String?,
    private val onShareClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null referral code is passed as an empty string.
        shareProduct(context, product, userReferralCode.orEmpty(), onShareClick)
    }
}
