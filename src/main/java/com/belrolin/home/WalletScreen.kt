package com.belrolin.home

import androidx.compose.runtime.Composable
import com.belrolin.model.UserData
import com.belrolin.utils.ScreenScaffold

@Composable
fun WalletScreen(userData: UserData, onNavigateToBankAccounts: () -> Unit, onBack: () -> Unit) {
    ScreenScaffold("Wallet", onBack = onBack) {}
}
