package com.belrolin.wallet

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import com.belrolin.auth.SessionManager
import com.belrolin.network.ApiBankAccount
import com.belrolin.network.ApiClient
import com.belrolin.utils.InputField
import com.belrolin.utils.ScreenScaffold
import com.belrolin.utils.sanitizeErrorMessage
import kotlinx.coroutines.launch

fun ApiBankAccount.label() = "${bankName ?: ""} $accountNumber ($accountHolderName)"

suspend fun loadBankAccounts(userId: Int) = ApiClient.apiService.getBankAccounts(userId).body()?.accounts.orEmpty()

@Composable
fun BankAccountsScreen(onBack: () -> Unit) {
    val userId = SessionManager(LocalContext.current).getUserId()
    val scope = rememberCoroutineScope()
    var accounts by remember { mutableStateOf(emptyList<ApiBankAccount>()) }
    var reload by remember { mutableIntStateOf(0) }
    var message by remember { mutableStateOf("") }
    val fields = remember { List(4) { mutableStateOf("") } }
    val (holder, number, ifsc, bank) = fields.map { it.value.trim() }
    LaunchedEffect(reload) {
        try {
            accounts = loadBankAccounts(userId)
        } catch (e: Exception) {
            message = sanitizeErrorMessage(e)
        }
    }
    ScreenScaffold("Bank Accounts", onBack) {
        accounts.forEach { Text(it.label()) }
        InputField("Account Holder Name", fields[0])
        InputField("Account Number", fields[1], KeyboardType.Number)
        InputField("IFSC Code", fields[2])
        InputField("Bank Name", fields[3])
        if (message.isNotEmpty()) Text(message)
        Button(onClick = {
            message = when {
                holder.isEmpty() || bank.isEmpty() -> "Please fill in all fields"
                !number.matches(Regex("\\d{9,18}")) -> "Account number must be 9-18 digits"
                !ifsc.uppercase().matches(Regex("[A-Z]{4}0[A-Z0-9]{6}")) -> "Invalid IFSC code"
                else -> {
                    scope.launch {
                        message = try {
                            val r = ApiClient.apiService.addBankAccount(userId, "belrolin_finance", holder, number, ifsc.uppercase(), bank).body()
                            if (r?.status == true) reload++
                            r?.message ?: "Could not add the account"
                        } catch (e: Exception) {
                            sanitizeErrorMessage(e)
                        }
                    }
                    ""
                }
            }
        }) { Text("Add Account") }
    }
}
