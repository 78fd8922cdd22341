/*
 * Adapts the lead detail screen to the navigation graph's destination signature. The lead comes
 * from the shared LeadViewModel's selection, not from the back-stack entry, so it must be selected
 * before navigating here.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.lead.LeadDetailScreen
import com.belrolin.lead.LeadViewModel

internal class LeadDetailRoute(
    private val leadViewModel: LeadViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LeadDetailScreen(leadViewModel, navController)
    }
}
