package com.belrolin.bankData

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belrolin.category.FirebaseProduct
import com.belrolin.category.FirebaseProductRepository
import com.belrolin.category.ProductImageView
import com.belrolin.category.appCategories
import com.belrolin.network.ApiClient
import com.belrolin.network.PincodeCheckResponse
import com.belrolin.utils.ScreenScaffold
import com.belrolin.utils.shimmerEffect
import kotlinx.coroutines.ensureActive

/** A product's card: image, name and offer tag, with a share button when [onShare] is given. */
@Composable
internal fun ProductCard(product: FirebaseProduct, onClick: () -> Unit, onShare: (() -> Unit)? = null) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            ProductImageView(product.imageUrl, product.name)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(product.name, fontWeight = FontWeight.Bold)
                product.highlightText?.let { Text(it, color = Color(0xFF2E7D32)) }
            }
            if (onShare != null) IconButton(onClick = onShare) { Icon(Icons.Default.Share, contentDescription = "Share") }
        }
    }
}

@Composable
internal fun ShimmerBox(height: Int) {
    Box(Modifier.fillMaxWidth().padding(vertical = 4.dp).height(height.dp).shimmerEffect())
}

/** The products of one category, searchable by name or by a serviceable 6-digit pincode. */
@Composable
internal fun BankListScreen(
    categoryName: String,
    agentCode: String?,
    onBack: () -> Unit,
    onCategoryClick: (String) -> Unit,
    onBankClick: (FirebaseProduct) -> Unit
) {
    val context = LocalContext.current
    val title = appCategories.find { it.id == categoryName }?.name ?: categoryName
    val others = appCategories.filter { it.id != categoryName }
    val searchQuery = remember { mutableStateOf("") }
    val selectedFilter = remember { mutableStateOf("ALL") }
    val pincodeCheckResult = remember { mutableStateOf<PincodeCheckResponse?>(null) }
    var products by remember { mutableStateOf<List<FirebaseProduct>?>(null) }
    val query = searchQuery.value.trim()
    val isPincode = query.length == 6 && query.all { it.isDigit() }
    LaunchedEffect(categoryName) { products = FirebaseProductRepository.getProductsByCategory(categoryName).also { ensureActive() } }
    LaunchedEffect(query) {
        pincodeCheckResult.value = null
        if (isPincode) pincodeCheckResult.value = try { ApiClient.apiService.checkPincode(query).body() } catch (e: Exception) { ensureActive(); null }
    }
    val banks = pincodeCheckResult.value?.takeIf { it.available }?.banks.orEmpty()
    val shown = products.orEmpty().filter { p ->
        p.isActive && (if (isPincode) banks.any { p.name.contains(it, ignoreCase = true) } else p.name.contains(query, ignoreCase = true)) &&
            (selectedFilter.value == "ALL" || p.isRecommended)
    }
    ScreenScaffold(title, onBack = onBack) {
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            label = { Text("Search bank or pincode") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("ALL", "Recommended").forEach {
                FilterChip(selected = selectedFilter.value == it, onClick = { selectedFilter.value = it }, label = { Text(it) })
            }
        }
        LazyColumn {
            if (products == null) {
                item { repeat(3) { ShimmerBox(80) } }
            } else if (shown.isEmpty()) {
                item {
                    NoProductsMessage(isPincode, title, pincodeCheckResult, searchQuery, selectedFilter)
                    BrowseOtherCategoriesSpaced(others, onCategoryClick)
                }
            } else {
                items(
                    count = shown.size,
                    key = ItemKeyFunction({ (it as FirebaseProduct).id }, shown),
                    contentType = ItemContentTypeFunction(NoContentType, shown)
                ) {
                    ProductCard(shown[it], ProductClickAction(onBankClick, shown[it]), ShareProductAction(context, shown[it], agentCode) {})
                }
                item { BrowseOtherCategoriesSection(others, onCategoryClick) }
            }
        }
    }
}
