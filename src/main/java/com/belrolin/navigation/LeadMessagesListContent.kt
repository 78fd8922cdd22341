/*
 * Shows the lead messages list and turns its callbacks into navigation: back pops the stack, and
 * opening a chat pushes a route that carries the lead id and the URL-encoded product name.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.lead.LeadMessagesListScreen
import java.net.URLEncoder

/**
 * Leads messages list sub-screen.
 */
internal class LeadMessagesListContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Encoding keeps spaces or slashes in the product name from splitting the route path:
        // "Home Loan" becomes "Home+Loan", and LeadChatDetailContent decodes it back.
        LeadMessagesListScreen(
            onBack = { navController.popBackStack() },
            onOpenChat = { leadId, productName ->
                val encodedName = URLEncoder.encode(productName, "UTF-8")
                navController.navigate("lead_chat_detail/$leadId/$encodedName")
            },
        )
    }
}
