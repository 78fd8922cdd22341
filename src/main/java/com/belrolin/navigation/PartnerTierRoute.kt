/*
 * Shows the partner tier screen for the current user as a navigation destination, with a back
 * action that pops the stack.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.model.UserData
import com.belrolin.profilesection.PartnerTierScreen

internal class PartnerTierRoute(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

            val user = userData.value
            // While the shared state is null the destination renders empty; setting it later
            // recomposes and shows the screen.
            if (user != null) {
                val onBack: () -> Unit = remember(navController) {
                    { navController.popBackStack() }
                }

                PartnerTierScreen(userData = user, onBackClick = onBack)
            }
        }
}
