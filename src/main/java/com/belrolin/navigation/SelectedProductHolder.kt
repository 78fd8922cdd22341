/*
 * Holds one product in Compose state, so composables that read product recompose when setProduct
 * changes it. It starts as null, and setProduct accepts only a non-null product.
 */
package com.belrolin.navigation

import androidx.compose.runtime.mutableStateOf
import com.belrolin.category.FirebaseProduct

/** The product that bank details and the application form show, set before navigating there. */
object SelectedProductHolder {
    private val selected = mutableStateOf<FirebaseProduct?>(null)
    val product: FirebaseProduct? get() = selected.value

    fun setProduct(product: FirebaseProduct) {
        selected.value = product
    }
}
