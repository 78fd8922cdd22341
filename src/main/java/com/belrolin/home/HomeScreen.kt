package com.belrolin.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.belrolin.category.FirebaseProduct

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
    Text("Home")
}
