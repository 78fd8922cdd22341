/*
 * Lays out a product's two fee cards side by side in a lazy list item, with a 16dp gap below the
 * row. getProductCardDetails takes the category, joining fee and renewal fee and returns a pair of
 * triples. The first triple feeds the left card and the second feeds the right.
 */
package com.belrolin.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class BankDetailsFeeRow(private val product: FirebaseProduct) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Each triple's first, second and third values go to FeeCard's first, second and fourth
        // arguments. Each card gets its own fixed colour as the third argument.
        val data = getProductCardDetails(
            product.category,
            product.joiningFee,
            product.renewalFee
        )


        // Both cards use weight(1f), so they split the width left after the 12dp gap evenly. For
        // example, a 360dp row gives each card 174dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // ── Card 1 (Left) ──
            FeeCard(
                data.first.first,
                data.first.second,
                Color(0xFF1976D2),
                data.first.third,
                Modifier.weight(1f)
            )

            // ── Card 2 (Right) ──
            FeeCard(
                data.second.first,
                data.second.second,
                Color(0xFF00BFA5),
                data.second.third,
                Modifier.weight(1f)
            )
        }

        // The Spacer comes after the Row, so the gap separates this row from the next list item.
        Spacer(modifier = Modifier.height(16.dp))
    }

}
