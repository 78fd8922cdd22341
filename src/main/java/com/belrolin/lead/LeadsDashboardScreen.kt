package com.belrolin.lead

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LeadsDashboardScreen(onLeadClick: (Lead) -> Unit, onMessagesClick: () -> Unit, agentCode: String) {
    Text("My Leads")
}
