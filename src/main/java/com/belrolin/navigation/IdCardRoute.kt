/*
 * Shows the partner ID card under a screen bar whose back action pops the stack.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.model.UserData
import com.belrolin.profilesection.PartnerCard
import com.belrolin.utils.ScreenScaffold

internal class IdCardRoute(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ScreenScaffold("ID Card", onBack = { navController.popBackStack() }) {
            // While userData is null only the bar is drawn; reading the state here makes the card
            // appear once a user is present.
            userData.value?.let { PartnerCard(it) }
        }
    }
}
