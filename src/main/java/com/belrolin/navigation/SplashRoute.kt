/*
 * A splash screen that resolves the saved session once and then replaces itself with main or
 * get_started. The user load runs under NonCancellable, so userData and isUserDataLoaded are
 * filled even if the splash leaves composition first. Navigation happens only while splash is
 * still the current destination. When a user exists and a targetRoute is set, that route is opened
 * on top of main and onTargetRouteConsumed is called afterwards.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.model.UserData
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** Loads the signed-in partner and opens "main", or "get_started" when nobody is signed in. */
internal class SplashRoute(
    private val authManager: FirebaseAuthManager,
    private val navController: NavHostController,
    private val targetRoute: String?,
    private val onTargetRouteConsumed: () -> Unit,
    private val userData: MutableState<UserData?>,
    private val isUserDataLoaded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on Unit, so the load runs once each time the splash enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            // Not cancelled when a notification's target route replaces the splash before it loads.
            val user = withContext(NonCancellable) {
                // A null from loadUser means nobody is signed in, and in that case the two states
                // are left untouched.
                authManager.loadUser()?.also {
                    userData.value = it
                    isUserDataLoaded.value = true
                }
            }
            // A notification's target route may already have been opened above the splash.
            if (navController.currentDestination?.route != "splash") return@LaunchedEffect
            navController.navigate(if (user != null) "main" else "get_started") {
                // inclusive removes splash itself as well, so Back from main or get_started cannot
                // land on it.
                popUpTo("splash") { inclusive = true }
            }
            // The target opens only for a signed-in user and only after main is on the stack, so
            // Back from it returns to main. A null or blank target is ignored and left unconsumed.
            if (user != null && !targetRoute.isNullOrBlank()) {
                navController.navigate(targetRoute)
                onTargetRouteConsumed()
            }
        }
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Belrolin", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
            CircularProgressIndicator()
        }
    }
}
