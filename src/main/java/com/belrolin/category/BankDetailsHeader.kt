/*
 * Draws the top bar of the bank details screen. A back button sits at the start, a flexible spacer
 * fills the middle, and a share button sits at the end unless isDirectSubmit is true. Tapping
 * share calls shareProduct with the context, product, referral code and onShareClick. The header
 * never calls onShareClick itself; it only passes it along.
 */
package com.belrolin.category

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class BankDetailsHeader(
    private val onBackClick: () -> Unit,
    private val isDirectSubmit: Boolean,
    private val context: Context,
    private val product: FirebaseProduct,
    private val userReferralCode: String,
    private val onShareClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onBackClick is passed as it is, so the caller decides what going back means.
            IconButton(onClick = onBackClick) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
            // The weighted Spacer takes all the remaining width and pushes the share button to the
            // right edge.
            Spacer(modifier = Modifier.weight(1f))

            // When isDirectSubmit is true, the share button is not composed at all. In that case
            // context, product and userReferralCode go unused.
            if (!isDirectSubmit) {
                // The lambda only captures its arguments when the header is composed; shareProduct
                // runs only when the button is tapped.
                IconButton(onClick = {
                    shareProduct(
                        context,
                        product,
                        userReferralCode,
                        onShareClick
                    )
                }) {
                    // The tint is fixed to black instead of following the theme, while the back
                    // icon keeps its default tint.
                    Icon(
                        Icons.Default.Share,
                        contentDescription = "Share",
                        tint = Color.Black
                    )
                }
            }
        }
    }
}
