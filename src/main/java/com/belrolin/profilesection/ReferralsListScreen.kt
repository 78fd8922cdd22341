package com.belrolin.profilesection

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.belrolin.model.UserData
import com.belrolin.network.ApiClient
import com.belrolin.utils.capitalizeWords

@Composable
fun ReferralsListScreen(userData: UserData, onBackClick: () -> Unit) {
    Page("My Referrals List", onBackClick) {
        Fetch(userData.agentCode, { ApiClient.apiService.getMyReferrals(userData.agentCode).body()!!.referrals.orEmpty() }) { list ->
            if (list.isEmpty()) Text("No referrals yet")
            list.forEach { Item(it.fullName.orEmpty().capitalizeWords(), it.phone, "Joined ${it.createdAt.orEmpty()}") }
        }
    }
}
