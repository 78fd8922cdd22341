package com.belrolin.category

import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.belrolin.utils.ScreenScaffold

@Composable
fun BankDetailsScreen(product: FirebaseProduct, onApply: () -> Unit, onBack: () -> Unit, onClose: () -> Unit, agentCode: String) {
    ScreenScaffold("Bank Details", onBack = onBack) {}
}

@Composable
internal fun ShimmerContent(product: FirebaseProduct, shimmerProgress: State<Float>, slopedBadgeShape: GenericShape, badgeBgColor: Long) {
    Text(product.name)
}

internal fun getProductCardDetails(category: String, joiningFee: String, renewalFee: String): Pair<Triple<String, String, String>, Triple<String, String, String>> =
    Triple("Joining Fee", joiningFee, "") to Triple("Renewal Fee", renewalFee, "")

@Composable
internal fun FeeCard(title: String, value: String, color: Color, subtitle: String, modifier: Modifier) {
    Text("$title $value", modifier)
}
