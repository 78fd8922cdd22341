/*
 * Works out the partner's tier by comparing total earnings with fixed thresholds, then shows
 * progress toward the next tier, or the top-tier message.
 */
package com.belrolin.profilesection

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belrolin.model.UserData

/**
 * The thresholds must stay in ascending order, because the lookup takes the last tier whose
 * minimum has been reached.
 */
private val TIERS = listOf("Silver" to 0, "Gold" to 10_000, "Platinum" to 50_000)

@Composable
fun PartnerTierScreen(userData: UserData, onBackClick: () -> Unit) {
    val earned = userData.totalEarnings
    // For example, earnings of 12,000 pass Silver and Gold but not Platinum, so i is 1. A negative
    // total matches nothing, gives -1, and is raised to Silver.
    val i = TIERS.indexOfLast { earned >= it.second }.coerceAtLeast(0)
    val (name, from) = TIERS[i]
    Page("Partner Tier", onBackClick) {
        Item("Current tier: $name", "Total earnings: ₹$earned")
        val next = TIERS.getOrNull(i + 1)
        if (next == null) Text("You are at the top tier")
        else {
            // The bar spans from the current tier's minimum to the next tier's. At 12,000 that is
            // 10,000 to 50,000, with 38,000 still to go.
            LinearProgressIndicator({ ((earned - from) / (next.second - from)).toFloat() }, Modifier.fillMaxWidth())
            Text("₹${next.second - earned} more to reach ${next.first}")
        }
        TIERS.forEach { Text("${it.first}: from ₹${it.second}") }
    }
}
