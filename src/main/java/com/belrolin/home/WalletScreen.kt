package com.belrolin.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.model.UserData
import com.belrolin.network.ApiBankAccount
import com.belrolin.network.ApiClient
import com.belrolin.utils.InputField
import com.belrolin.utils.ScreenScaffold
import com.belrolin.utils.sanitizeErrorMessage
import com.belrolin.wallet.label
import com.belrolin.wallet.loadBankAccounts
import kotlinx.coroutines.launch

fun walletBalance(u: UserData) = if (u.walletAmount > 0) u.walletAmount else (u.totalEarnings - u.withdrawn).coerceAtLeast(0.0)

@Composable
fun WalletScreen(userData: UserData, onNavigateToBankAccounts: () -> Unit, onBack: () -> Unit) {
    val userId = userData.userId.toInt()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Read again through get_user.php after a withdrawal, so the balance check uses the new balance.
    var user by remember(userData) { mutableStateOf(userData) }
    val balance = walletBalance(user)
    var accounts by remember { mutableStateOf(emptyList<ApiBankAccount>()) }
    var selected by remember { mutableStateOf<ApiBankAccount?>(null) }
    var message by remember { mutableStateOf("") }
    val amount = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        try {
            accounts = loadBankAccounts(userId)
        } catch (e: Exception) {
            message = sanitizeErrorMessage(e)
        }
    }
    ScreenScaffold("Wallet", onBack) {
        Text("Balance: ₹$balance\nTotal earnings: ₹${user.totalEarnings}\nWithdrawn: ₹${user.withdrawn}")
        InputField("Amount", amount, KeyboardType.Decimal)
        accounts.forEach { a ->
            Row(Modifier.clickable { selected = a }) {
                RadioButton(selected == a, null)
                Text(a.label())
            }
        }
        if (message.isNotEmpty()) Text(message)
        Button(onClick = {
            val value = amount.value.trim().toDoubleOrNull() ?: 0.0
            val account = selected
            message = when {
                value <= 0 -> "Enter a valid amount"
                value > balance -> "Amount exceeds your balance"
                account == null -> "Select a bank account"
                else -> {
                    scope.launch {
                        message = try {
                            val body = ApiClient.apiService.createWithdrawal(userId, value, account.accountHolderName, account.accountNumber, account.ifscCode, user.fullName).body()
                            if (body?.status == true) {
                                amount.value = ""
                                FirebaseAuthManager(context).loadUser()?.let { user = it }
                            }
                            body?.message ?: "Withdrawal failed"
                        } catch (e: Exception) {
                            sanitizeErrorMessage(e)
                        }
                    }
                    ""
                }
            }
        }) { Text("Withdraw") }
        OutlinedButton(onClick = onNavigateToBankAccounts) { Text("Bank Accounts") }
    }
}
