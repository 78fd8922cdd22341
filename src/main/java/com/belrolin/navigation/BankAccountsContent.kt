/*
 * Wraps the bank accounts screen as a navigation destination whose back action pops the
 * controller's back stack; the animation scope and back stack entry it receives are not read.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.wallet.BankAccountsScreen

/**
 * Bank accounts sub-screen.
 */
internal class BankAccountsContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        BankAccountsScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
