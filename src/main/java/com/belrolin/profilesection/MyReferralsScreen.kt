/*
 * Shows the partner's agent code as a referral code, with copy and share actions and a button to
 * the referral list. Below that it shows the referral income fetched for this user.
 */
package com.belrolin.profilesection

import android.content.Intent
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import com.belrolin.model.UserData
import com.belrolin.network.ApiClient
import com.belrolin.utils.capitalizeWords

@Composable
fun MyReferralsScreen(userData: UserData, onBackClick: () -> Unit, onVerReferidosClick: () -> Unit) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val code = userData.agentCode
    Page("My Referrals", onBackClick) {
        Item("Your referral code", code)
        Row {
            // Copies only the bare code, with no surrounding text.
            OutlinedButton({ clipboard.setText(AnnotatedString(code)) }) { Text("Copy") }
            OutlinedButton({
                // ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick any app
                // that accepts shared text; the message has the code embedded in it.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Join me as a partner with my referral code $code")
                context.startActivity(Intent.createChooser(send, "Share code"))
            }) { Text("Share") }
        }
        Button(onVerReferidosClick) { Text("View Referrals") }
        // Keyed on the user id, so income is fetched once per user. The id is converted with toInt
        // for the API, and the whole reply is passed on, so the total and the rows come from one
        // response.
        Fetch(userData.userId, { ApiClient.apiService.getReferralIncome(userData.userId.toInt()).body()!! }) { r ->
            Text("Total referral income: ₹${r.totalIncome}")
            r.income.orEmpty().forEach { Item(it.referredUserName.orEmpty().capitalizeWords(), it.description, "₹${it.amount} · ${it.createdAt.orEmpty()}") }
        }
    }
}
