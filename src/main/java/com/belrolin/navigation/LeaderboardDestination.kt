/*
 * Hosts the leaderboard screen as a navigation destination. Its only wiring is a back action that
 * pops the current entry off the controller's stack.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.profilesection.LeaderboardScreen

class LeaderboardDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        LeaderboardScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
