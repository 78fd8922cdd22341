/*
 * Shows one product as a white card with rounded corners in a lazy list, then adds a 16dp gap
 * below it. The card's body is drawn by ShimmerContent, which gets the product, the shared shimmer
 * progress, the badge shape and the badge colour unchanged.
 */
package com.belrolin.category

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class BankDetailsCardItem(
    private val product: FirebaseProduct,
    private val shimmerProgress: State<Float>,
    private val slopedBadgeShape: GenericShape,
    private val badgeBgColor: Long
) {
    /**
     * This is an extension on LazyItemScope, so it can only be called from inside a lazy list item
     * block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            modifier = Modifier.fillMaxWidth()
        ) {

            ShimmerContent(
                product = product,
                shimmerProgress = shimmerProgress,
                slopedBadgeShape = slopedBadgeShape,
                badgeBgColor = badgeBgColor
            )

        }
        // The Spacer sits outside the Card, so the 16dp gap separates this item from the next one
        // instead of padding the card's inside.
        Spacer(modifier = Modifier.height(16.dp))
    }

}
