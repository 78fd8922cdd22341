package com.belrolin.profilesection

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.belrolin.auth.SessionManager
import com.belrolin.network.ApiClient
import com.belrolin.utils.capitalizeWords

@Composable
fun TransactionHistoryScreen(onBack: () -> Unit) {
    val userId = SessionManager(LocalContext.current).getUserId()
    Page("Transaction History", onBack) {
        Fetch(userId, { ApiClient.apiService.getTransactions(userId).body()!!.transactions.orEmpty() }) { list ->
            if (list.isEmpty()) Text("No transactions yet")
            list.forEach {
                Item("${it.type.orEmpty().capitalizeWords()} ${if (it.type == "debit") "-" else "+"}₹${it.amount}", it.description, "${it.createdAt.orEmpty()} · ${it.status.orEmpty()}")
            }
        }
    }
}
