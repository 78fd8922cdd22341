/*
 * Binds one product to a click callback, giving a no-argument action that passes that product.
 */
package com.belrolin.bankData

import com.belrolin.category.FirebaseProduct

class ProductClickAction(
    private val onBankClick: (FirebaseProduct) -> Unit,
    private val product: FirebaseProduct
) : () -> Unit {
    override fun invoke() = onBankClick(product)
}
