/*
 * Binds the tabbed main screen to app-wide state. The user, its loaded flag and the current and
 * previous tabs are passed in as shared state holders, and each callback either writes one of them
 * or navigates to another route.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.lead.LeadViewModel
import com.belrolin.model.UserData

/** The tabbed main screen; the tab states live in AppNavigation so they survive sub-screens. */
internal class MainRoute(
    private val authManager: FirebaseAuthManager,
    private val navController: NavHostController,
    private val leadViewModel: LeadViewModel,
    private val userData: MutableState<UserData?>,
    private val isUserDataLoaded: MutableState<Boolean>,
    private val selectedTab: MutableIntState,
    private val previousTab: MutableIntState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // After the activity is recreated the back stack is back on "main" but userData is not.
        if (!isUserDataLoaded.value) LaunchedEffect(Unit) {
            // If loadUser returns null, the flag stays false and the screen stays empty; because
            // the key is Unit, the effect does not retry while this destination remains composed.
            authManager.loadUser()?.let { userData.value = it; isUserDataLoaded.value = true }
        }
        val user = userData.value ?: return
        // Logout resets the user, the loaded flag and both tabs to 0, so the next sign-in opens on
        // the first tab, then replaces main with get_started so back cannot return into the
        // signed-out session.
        MainScreenWithTabs(
            userData = user,
            onLogout = {
                authManager.logout()
                userData.value = null
                isUserDataLoaded.value = false
                selectedTab.intValue = 0
                previousTab.intValue = 0
                navController.navigate("get_started") { popUpTo("main") { inclusive = true } }
            },
            onStartKYC = { navController.navigate("kyc") },
            navController = navController,
            onUserDataUpdate = { userData.value = it },
            onViewIDCard = { navController.navigate("id_card") },
            leadsViewModel = leadViewModel,
            selectedTab = selectedTab.intValue,
            onTabSelected = { selectedTab.intValue = it },
            previousTab = previousTab.intValue,
            onPreviousTabSelected = { previousTab.intValue = it }
        )
    }
}
