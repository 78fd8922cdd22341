/*
 * Shows the chat screen for one lead, reading the lead id and product name from the back stack
 * entry's arguments, and pops the back stack on back.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.lead.LeadChatDetailScreen
import java.net.URLDecoder

/**
 * Lead chat detail sub-screen.
 */
internal class LeadChatDetailContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument bundle or key gives an empty string, not null.
        val leadId = backStackEntry.arguments?.getString("leadId") ?: ""
        val rawName = backStackEntry.arguments?.getString("productName") ?: ""
        // Undoes the URL encoding applied when the route was built, so "Home+Loan" becomes "Home
        // Loan"; if decoding throws, for example on a malformed "%" sequence, the raw text is
        // shown instead.
        val productName = try { URLDecoder.decode(rawName, "UTF-8") } catch (e: Exception) { rawName }
        LeadChatDetailScreen(
            leadId = leadId,
            productName = productName,
            onBack = { navController.popBackStack() },
        )
    }
}
