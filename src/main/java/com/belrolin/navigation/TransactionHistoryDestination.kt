/*
 * Hosts the transaction history screen as a navigation destination. The screen gets no user data
 * here, only a back action that pops this entry off the stack.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.profilesection.TransactionHistoryScreen

class TransactionHistoryDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        TransactionHistoryScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
