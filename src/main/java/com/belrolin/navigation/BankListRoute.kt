/*
 * Binds the bank-list destination. The category comes from the back-stack argument (empty if
 * absent), and the agent code comes from userData, which may be null before it loads.
 */
package com.belrolin.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.belrolin.bankData.BankListScreen
import com.belrolin.model.UserData

internal class BankListRoute(
    private val navController: NavHostController,
    private val userData: MutableState<UserData?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A category click pushes another bank list on top. A bank click stores the product in
        // SelectedProductHolder before navigating, since the form destination reads it from there.
        BankListScreen(
            categoryName = entry.arguments?.getString("categoryName").orEmpty(),
            agentCode = userData.value?.agentCode,
            onBack = { navController.popBackStack() },
            onCategoryClick = { navController.navigate(AppRoutes.bankList(it)) },
            onBankClick = {
                SelectedProductHolder.setProduct(it)
                navController.navigate("bankDetails")
            }
        )
    }
}
