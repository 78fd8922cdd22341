package com.belrolin.lead

import androidx.compose.runtime.Composable
import com.belrolin.utils.ScreenScaffold

@Composable
fun LeadMessagesListScreen(onBack: () -> Unit, onOpenChat: (String, String) -> Unit) {
    ScreenScaffold("Lead Messages", onBack = onBack) {}
}

@Composable
fun LeadChatDetailScreen(leadId: String, productName: String, onBack: () -> Unit) {
    ScreenScaffold("Chat", onBack = onBack) {}
}
