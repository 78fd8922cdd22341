/*
 * Shows the referral list as a navigation destination for the current user, with back navigation
 * popping the stack.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.model.UserData
import com.belrolin.profilesection.ReferralsListScreen

/**
 * Contenido de la lista de referidos; solo se muestra cuando hay datos de usuario.
 */
internal class ReferralsListRoute(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

            // Nothing is drawn while the user state is null; a later assignment recomposes this
            // call and shows the list.
            userData.value?.let { user ->
                val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
                ReferralsListScreen(userData = user, onBackClick = onBack)
            }
        }
}
