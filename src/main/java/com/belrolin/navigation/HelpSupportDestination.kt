/*
 * Shows the help and support screen with the current user's name, email and phone taken from
 * shared state. Back pops this entry off the stack.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.model.UserData
import com.belrolin.profilesection.HelpSupportScreen

class HelpSupportDestination(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each field becomes an empty string when no user is loaded or that field is null, so the
        // screen always gets non-null text. Reading userData.value here recomposes the screen when
        // the user changes.
        HelpSupportScreen(
            onBack = { navController.popBackStack() },
            userName = userData.value?.fullName ?: "",
            userEmail = userData.value?.email ?: "",
            userPhone = userData.value?.phone ?: ""
        )
    }
}
