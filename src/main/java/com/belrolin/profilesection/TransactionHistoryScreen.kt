package com.belrolin.profilesection

import androidx.compose.runtime.Composable
import com.belrolin.utils.ScreenScaffold

@Composable
fun TransactionHistoryScreen(onBack: () -> Unit) {
    ScreenScaffold("Transaction History", onBack = onBack) {}
}
