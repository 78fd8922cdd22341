/*
 * Shows the referrals summary as a navigation destination, drawing it from the shared user state
 * and routing back and list taps through the controller.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.model.UserData
import com.belrolin.profilesection.MyReferralsScreen

/**
 * Contenido de la pantalla de mis referidos; solo se muestra cuando hay datos de usuario.
 */
internal class MyReferralsRoute(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {

            // Reading value subscribes this call to the state, so a null shows nothing and a later
            // assignment recomposes into the screen.
            userData.value?.let { user ->
                val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
                // Remembered per controller so recompositions pass the same lambda; a tap pushes
                // the list destination.
                val onVerReferidos: () -> Unit = remember(navController) {
                    { navController.navigate("referrals_list") }
                }

                MyReferralsScreen(
                    userData = user,
                    onBackClick = onBack,
                    onVerReferidosClick = onVerReferidos
                )
            }
        }


}
