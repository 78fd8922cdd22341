package com.belrolin.wallet

import androidx.compose.runtime.Composable
import com.belrolin.utils.ScreenScaffold

@Composable
fun BankAccountsScreen(onBack: () -> Unit) {
    ScreenScaffold("Bank Accounts", onBack = onBack) {}
}
