/*
 * Shows bank details for whichever product SelectedProductHolder currently holds, reading that
 * shared holder during composition instead of taking it from navigation arguments. The holder must
 * therefore be set before navigating here. When it is null, a centered "Product not found" message
 * takes the place of the screen. Applying pushes the "applicationForm" route, and back pops this
 * entry.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.category.BankDetailsScreen
import com.belrolin.model.UserData
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class BankDetailsDestination(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val product = SelectedProductHolder.product
        
        if (product != null) {
            // agentCode falls back to a fixed code when no user is loaded or the user has no agent
            // code. Reading userData.value here makes this recompose when the user changes.
            BankDetailsScreen(
                product = product,
                onApply = { navController.navigate("applicationForm") },
                onBack = { navController.popBackStack() },
                onClose = { },
                agentCode = userData.value?.agentCode ?: "LD2026089"
            )
        } else {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Product not found")
            }
        }
    }
}
