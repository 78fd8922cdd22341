package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.bankData.ApplicationFormScreen
import com.belrolin.bankData.DetailedBusinessLoanFormScreen
import com.belrolin.bankData.DetailedHomeLoanFormScreen
import com.belrolin.bankData.DetailedPersonalLoanFormScreen
import com.belrolin.model.UserData
import java.util.Locale

/** Selected product for detail / apply flow */
internal class AppNavigationContent24(private val navController: NavHostController, private val userData: MutableState<UserData?>) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The product comes from a shared holder, not from the back-stack entry. When it is null,
        // only a not-found message is shown.
        val product = SelectedProductHolder.product
        if (product != null) {
            val left = product.category ?: ""
            // A null category becomes empty and matches no branch. Locale.ROOT keeps the
            // lowercasing independent of the device locale.
            val query = left.trim().lowercase(Locale.ROOT)
            val data = userData.value
            // Falls back to a fixed referral code when there is no user or no agent code.
            val effectiveReferral = data?.agentCode ?: "LD2026001"
            val skipExternal = product.hasValidRedirectUrl
            // Matching is by substring, so "Home Loan Top-up" and "LAP" both count.
            val isHomeOrLap = query.contains("home") || query.contains("lap") || query.contains("property")
            // Home/LAP always use the in-app form; personal/business only when there is no redirect link
            val showInternalForm = isHomeOrLap || ((query.contains("personal") || query.contains("business")) && !skipExternal)
            if (showInternalForm) {
                // Personal is checked first, so a category containing both "personal" and "home"
                // opens the personal form.
                if (query.contains("personal")) {
                    val onBack: () -> Unit = { navController.popBackStack() }
                    // Removes "main" and everything above it, then opens a fresh "main". Back then
                    // cannot return into the form.
                    val onSubmit: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                    DetailedPersonalLoanFormScreen(product, onBack, onSubmit, effectiveReferral)
                } else if (query.contains("business")) {
                    val onBack2: () -> Unit = { navController.popBackStack() }
                    val onSubmit2: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                    DetailedBusinessLoanFormScreen(product, onBack2, onSubmit2, effectiveReferral)
                } else if (isHomeOrLap) {
                    val onBack3: () -> Unit = { navController.popBackStack() }
                    val onSubmit3: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                    DetailedHomeLoanFormScreen(product, onBack3, onSubmit3, effectiveReferral)
                } else {
                    val onBack5: () -> Unit = { navController.popBackStack() }
                    val onSubmit5: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                    ApplicationFormScreen(product, onBack5, onSubmit5, effectiveReferral)
                }
            } else {
                // Personal/business products with a redirect link, and all other categories, use
                // the generic form.
                val onBack4: () -> Unit = { navController.popBackStack() }
                val onSubmit4: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                ApplicationFormScreen(product, onBack4, onSubmit4, effectiveReferral)
            }
        } else {
            val modifier = Modifier.fillMaxSize()
            Box(modifier, contentAlignment = Alignment.Center) {
                Text("Product not found. Please try again.")
            }
        }
    }
}
