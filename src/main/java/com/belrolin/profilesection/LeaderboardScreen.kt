/*
 * Shows the leaderboard for the period picked with the chips, starting with weekly.
 */
package com.belrolin.profilesection

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.belrolin.network.ApiClient
import com.belrolin.utils.capitalizeWords

@Composable
fun LeaderboardScreen(onBack: () -> Unit) {
    val type = remember { mutableStateOf("weekly") }
    Page("Leaderboard", onBack) {
        Choice(listOf("weekly", "monthly", "all_time"), type)
        // Fetch is keyed on the selected type, so picking another chip cancels any load still
        // running and fetches the new period. The raw option, such as all_time, is what the API
        // receives.
        Fetch(type.value, { ApiClient.apiService.getLeaderboard(type = type.value).body()!!.leaderboard.orEmpty() }) { rows ->
            if (rows.isEmpty()) Text("No entries yet")
            rows.forEach { Item("#${it.rank} ${it.fullName.orEmpty().capitalizeWords()}", "${it.agentCode.orEmpty()} · Leads: ${it.score}") }
        }
    }
}
