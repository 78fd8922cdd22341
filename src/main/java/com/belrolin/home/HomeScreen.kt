package com.belrolin.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrolin.bankData.OtherCategoriesGrid
import com.belrolin.bankData.ProductCard
import com.belrolin.bankData.ProductClickAction
import com.belrolin.bankData.ShimmerBox
import com.belrolin.category.Category
import com.belrolin.category.FirebaseProduct
import com.belrolin.category.FirebaseProductRepository
import com.belrolin.category.ProductImageView
import com.belrolin.category.appCategories
import com.belrolin.network.ApiBanner
import com.belrolin.network.ApiClient
import com.belrolin.utils.capitalizeWords
import com.belrolin.utils.getDefaultAvatarKeyForUser
import com.belrolin.utils.rememberAvatarPainter
import com.belrolin.utils.rememberIsNetworkAvailable
import kotlinx.coroutines.ensureActive

@Composable
fun HomeScreen(
    userName: String,
    walletBalance: String,
    userCode: String,
    onNotificationClick: () -> Unit,
    onWalletClick: () -> Unit,
    onBellClick: () -> Unit,
    onCategoryClick: (String) -> Unit,
    onProductClick: (FirebaseProduct) -> Unit,
    onSeeAllClick: () -> Unit
) {
    val online by rememberIsNetworkAvailable()
    var banners by remember { mutableStateOf<List<ApiBanner>?>(null) }
    var featured by remember { mutableStateOf<List<FirebaseProduct>?>(null) }
    LaunchedEffect(Unit) {
        banners = try { ApiClient.apiService.getBanners().body().orEmpty() } catch (e: Exception) { ensureActive(); emptyList() }
        featured = FirebaseProductRepository.getAllFeaturedProducts().also { ensureActive() }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                rememberAvatarPainter(getDefaultAvatarKeyForUser(userName)),
                contentDescription = "Profile",
                modifier = Modifier.size(48.dp).clip(CircleShape).clickable(onClick = onNotificationClick)
            )
            Text("Hello, ${userName.capitalizeWords()}", Modifier.weight(1f).padding(horizontal = 12.dp), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = onBellClick) { Icon(Icons.Default.Notifications, contentDescription = "Notifications") }
        }
        if (!online) Text("You are offline. Showing what is available.", color = MaterialTheme.colorScheme.error)
        Card(
            onClick = onWalletClick,
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF1976D2), contentColor = Color.White)
        ) {
            Column(Modifier.padding(16.dp)) {
                Text("Wallet Balance")
                Text(walletBalance, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                Text("Partner Code: $userCode")
            }
        }
        if (banners == null) ShimmerBox(90)
        else Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            banners!!.forEach {
                Card(Modifier.width(280.dp)) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        ProductImageView(it.imageUrl.orEmpty(), it.title.orEmpty())
                        Text(it.title.orEmpty(), Modifier.padding(start = 12.dp), fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        Text("Featured Products", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        featured?.forEach { ProductCard(it, ProductClickAction(onProductClick, it)) } ?: repeat(2) { ShimmerBox(80) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Categories", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onSeeAllClick) { Text("See all") }
        }
        Column {
            OtherCategoriesGrid(appCategories + Category("leaderboard", "Leaderboard") + Category("my_referrals", "My Referrals"), onCategoryClick)
        }
    }
}
