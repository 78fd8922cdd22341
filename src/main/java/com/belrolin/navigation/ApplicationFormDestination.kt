/*
 * Picks the loan form for the product stored in SelectedProductHolder, using keywords in its
 * category and whether it has a redirect link, and wires each form's back and submit to the nav
 * controller. Every form receives the same referral code.
 */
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

/** Opens the application form that fits the selected product's category. */
internal class ApplicationFormDestination(private val navController: NavHostController, private val userData: MutableState<UserData?>) {
    /**
     * scope and backStackEntry are not read; everything comes from the holder and from userData.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The product comes from a shared holder, not from the back-stack entry. When it is null,
        // only a not-found message is shown.
        val product = SelectedProductHolder.product
        // agentCode is a non-null String in UserData, so the fixed referral code is used only when
        // userData.value is null; a user whose agentCode is empty passes an empty string.
        if (product != null) {
            // Locale.ROOT keeps the lowercasing independent of the device locale.
            val query = product.category.trim().lowercase(Locale.ROOT)
            // Falls back to a fixed referral code when there is no user or no agent code.
            val effectiveReferral = userData.value?.agentCode ?: "LD2026001"
            // Matching is by substring, so "Home Loan Top-up" and "LAP" both count.
            val isHomeOrLap = query.contains("home") || query.contains("lap") || query.contains("property")
            // Home/LAP always use the in-app form; personal/business only when there is no redirect link
            val showInternalForm = isHomeOrLap || ((query.contains("personal") || query.contains("business")) && !product.hasValidRedirectUrl)
            // For example, " Personal Loan " becomes "personal loan": it opens the internal
            // personal form when hasValidRedirectUrl is false and the generic form when it is
            // true. "Credit Card" matches no keyword and always reaches the generic form.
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
                    val onBack: () -> Unit = { navController.popBackStack() }
                    val onSubmit: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                    DetailedBusinessLoanFormScreen(product, onBack, onSubmit, effectiveReferral)
                } else if (isHomeOrLap) {
                    // Reached for home, LAP or property categories that mention neither personal
                    // nor business; "Business Property Loan" goes to the business form instead.
                    val onBack: () -> Unit = { navController.popBackStack() }
                    val onSubmit: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                    DetailedHomeLoanFormScreen(product, onBack, onSubmit, effectiveReferral)
                } else {
                    val onBack: () -> Unit = { navController.popBackStack() }
                    val onSubmit: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                    ApplicationFormScreen(product, onBack, onSubmit, effectiveReferral)
                }
            } else {
                // Personal/business products with a redirect link, and all other categories, use
                // the generic form.
                val onBack: () -> Unit = { navController.popBackStack() }
                val onSubmit: () -> Unit = { navController.navigate("main") { popUpTo("main") { inclusive = true } } }
                ApplicationFormScreen(product, onBack, onSubmit, effectiveReferral)
            }
        } else {
            // Shown when the holder is empty.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Product not found. Please try again.")
            }
        }
    }
}
