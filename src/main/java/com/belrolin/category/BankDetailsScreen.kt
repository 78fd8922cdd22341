package com.belrolin.category

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrolin.bankData.ItemContentTypeFunction
import com.belrolin.bankData.ItemKeyFunction
import com.belrolin.bankData.NoContentType

@Composable
fun BankDetailsScreen(product: FirebaseProduct, onApply: () -> Unit, onBack: () -> Unit, onClose: () -> Unit, agentCode: String) {
    val context = LocalContext.current
    val shimmer = rememberInfiniteTransition(label = "badge").animateFloat(0f, 1f, infiniteRepeatable(tween(1500)), label = "badge")
    val badgeShape = remember {
        GenericShape { size, _ ->
            lineTo(size.width, 0f)
            lineTo(size.width - size.height / 2, size.height)
            lineTo(0f, size.height)
            close()
        }
    }
    val badgeColor = product.highlightColor?.let { runCatching { android.graphics.Color.parseColor(it).toLong() }.getOrNull() } ?: 0xFF2E7D32
    val sections = listOf(
        "About" to product.description.mapIndexed { i, line -> getFormattedDescriptionLine(stripLeadingEmoji(line), i) },
        "Features" to product.features.map { "• $it" },
        "Benefits" to product.benefits.map { "• $it" },
        "Eligibility" to product.eligibility.map { "• $it" }
    ).filter { it.second.isNotEmpty() }
    Column(Modifier.fillMaxSize()) {
        BankDetailsHeader(onBack, false, context, product, agentCode) {}()
        LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            item { with(BankDetailsCardItem(product, shimmer, badgeShape, badgeColor)) { invoke() } }
            item { with(BankDetailsFeeRow(product)) { invoke() } }
            items(
                count = sections.size,
                key = ItemKeyFunction({ (it as Pair<*, *>).first!! }, sections),
                contentType = ItemContentTypeFunction(NoContentType, sections)
            ) { i ->
                Text(sections[i].first, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp, bottom = 4.dp))
                sections[i].second.forEach { Text(it, Modifier.padding(vertical = 2.dp)) }
            }
        }
        Button(onClick = onApply, modifier = Modifier.fillMaxWidth().padding(16.dp)) { Text("Apply Now") }
    }
}

@Composable
internal fun ShimmerContent(product: FirebaseProduct, shimmerProgress: State<Float>, slopedBadgeShape: GenericShape, badgeBgColor: Long) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        ProductImageView(product.imageUrl, product.name, 64.dp)
        Column(Modifier.padding(start = 12.dp)) {
            Text(product.name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            product.highlightText?.let {
                Text(
                    it,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 8.dp).clip(slopedBadgeShape).drawBehind {
                        val x = size.width * (2 * shimmerProgress.value - 0.5f)
                        drawRect(Color(badgeBgColor))
                        drawRect(Brush.linearGradient(listOf(Color.Transparent, Color.White.copy(alpha = 0.5f), Color.Transparent), Offset(x - 40f, 0f), Offset(x + 40f, size.height)))
                    }.padding(start = 10.dp, end = 24.dp, top = 4.dp, bottom = 4.dp)
                )
            }
        }
    }
}

private fun fee(value: String) = if (value.toDoubleOrNull() != null) "₹$value" else value

internal fun getProductCardDetails(category: String, joiningFee: String, renewalFee: String): Pair<Triple<String, String, String>, Triple<String, String, String>> =
    if (category.contains("card", ignoreCase = true)) Triple("Joining Fee", fee(joiningFee), "One-time") to Triple("Renewal Fee", fee(renewalFee), "Every year")
    else Triple("Processing Fee", fee(joiningFee), "At start") to Triple("Annual Charges", fee(renewalFee), "Every year")

@Composable
internal fun FeeCard(title: String, value: String, color: Color, subtitle: String, modifier: Modifier) {
    Card(modifier, colors = CardDefaults.cardColors(containerColor = color.copy(alpha = 0.1f))) {
        Column(Modifier.padding(12.dp)) {
            Text(title, color = color, fontSize = 13.sp)
            Text(value, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = Color.Gray, fontSize = 11.sp)
        }
    }
}
