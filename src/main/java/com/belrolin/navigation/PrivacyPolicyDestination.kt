/*
 * Hosts the privacy policy screen as a navigation destination. Back pops this entry, so the user
 * returns to whichever screen navigated here.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.profilesection.PrivacyPolicyScreen

class PrivacyPolicyDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        PrivacyPolicyScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
