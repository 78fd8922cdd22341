package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.model.UserData
import com.belrolin.utils.ScreenScaffold
import kotlinx.coroutines.CoroutineScope

internal class KycRoute(
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val authManager: FirebaseAuthManager,
    private val userData: MutableState<UserData?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ScreenScaffold("KYC Verification", onBack = { navController.popBackStack() }) {}
    }
}
