/*
 * Wires the entry screen's two choices to the "create_account" and "login" routes. Each choice
 * pushes its route onto the back stack, so going back returns here.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class GetStartedDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        GetStartedScreen(
            onCreateAccount = { navController.navigate("create_account") },
            onLogin = { navController.navigate("login") }
        )
    }
}
