/*
 * Shows the wallet screen as a navigation destination once the shared user state is set, wiring
 * the bank accounts link and back action to the navigation controller.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.home.WalletScreen
import com.belrolin.model.UserData

internal class WalletRoute(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

            val user = userData.value
            if (user != null) {
                // Remembered per controller so recompositions keep one lambda; a tap pushes the
                // bank accounts destination onto the stack.
                val onNavigateToBankAccounts: () -> Unit = remember(navController) {
                    { navController.navigate("bank_accounts") }
                }
                // Pops the current entry, returning to whatever destination opened the wallet.
                val onBack: () -> Unit = remember(navController) {
                    { navController.popBackStack() }
                }
                WalletScreen(
                    userData = user,
                    onNavigateToBankAccounts = onNavigateToBankAccounts,
                    onBack = onBack
                )
            }
        }
}
