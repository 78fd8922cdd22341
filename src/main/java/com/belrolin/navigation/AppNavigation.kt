/*
 * Builds the app's navigation graph, mapping each string route to a helper whose returned function
 * is invoked at once with the destination's scope and back-stack entry. AppNavigation owns the
 * state that several screens share: user data, a loading flag, an error message, a data-loaded
 * flag and two tab indices. It hands the same holders to each screen that needs them, so a value
 * written on one screen is what the next one reads. A pending target route is opened on entry only
 * if the user is logged in, and the caller is then told it was consumed.
 */
package com.belrolin.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.belrolin.auth.FirebaseAuthManager
import com.belrolin.lead.LeadViewModel
import com.belrolin.model.UserData

/**
 * Main navigation host for the app
 * Defines the navigation graph and transitions between screens
 */
@Composable
fun AppNavigation(
    navController: NavHostController,
    startDestination: String,
    authManager: FirebaseAuthManager,
    targetRoute: String? = null,
    onTargetRouteConsumed: () -> Unit = {}
) {
    // Shared state for user data across screens
    val userData = remember { mutableStateOf<UserData?>(null) }
    // Only the login and create-account routes receive these two holders, so a loading flag or
    // error left by one still shows when the other opens.
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    // The splash, login, create-account and main routes receive this flag together with userData.
    val isUserDataLoaded = remember { mutableStateOf(false) }
    // This is called outside NavHost, so the model comes from the enclosing owner rather than from
    // a back-stack entry, and main and lead_detail get the same instance.
    val leadViewModel: LeadViewModel = viewModel()
    // These tab indices are kept here rather than inside main, so they outlive main leaving
    // composition and restore the tab when it returns; both start at 0.
    val selectedTab = remember { mutableIntStateOf(0) }
    val previousTab = remember { mutableIntStateOf(0) }
    // Login, create-account and KYC share this scope. Work launched in it is cancelled only when
    // AppNavigation leaves composition, not when those screens are popped.
    val coroutineScope = rememberCoroutineScope()

    // Navigate to a pending target route once the user is logged in
    LaunchedEffect(targetRoute) {
        // The effect reruns only when targetRoute changes. If no user is logged in at that moment,
        // nothing happens until a new value arrives. The splash route is also given this same
        // route and callback.
        if (!targetRoute.isNullOrBlank() && authManager.isUserLoggedIn()) {
            navController.navigate(targetRoute) {
                // If the target is already on top of the back stack, this reuses it instead of
                // pushing a second copy.
                launchSingleTop = true
            }
            // This runs after navigate so the caller can clear targetRoute. If it is reset to
            // null, the key changes, the effect restarts and the blank check skips it.
            onTargetRouteConsumed()
        }
    }

    // startDestination must exactly match one of the route strings declared below.
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // Splash/Loading screen
        composable("splash") {
            // Every helper returns a function, which is called right away with the block's
            // receiver scope and the back-stack entry.
            SplashRoute(
                authManager = authManager,
                navController = navController,
                targetRoute = targetRoute,
                onTargetRouteConsumed = onTargetRouteConsumed,
                userData = userData,
                isUserDataLoaded = isUserDataLoaded
            )(this, it)
        }

        // Get Started screen
        composable("get_started") {
            GetStartedDestination(navController = navController)(this, it)
        }

        // Login screen
        composable("login") {
            LoginRoute(
                navController = navController,
                coroutineScope = coroutineScope,
                authManager = authManager,
                isLoading = isLoading,
                errorMessage = errorMessage,
                userData = userData,
                isUserDataLoaded = isUserDataLoaded
            )(this, it)
        }

        // Create Account screen
        composable("create_account") {
            CreateAccountRoute(
                navController = navController,
                coroutineScope = coroutineScope,
                authManager = authManager,
                isLoading = isLoading,
                errorMessage = errorMessage,
                userData = userData,
                isUserDataLoaded = isUserDataLoaded
            )(this, it)
        }

        // Main screen (Home with navigation tabs)
        composable("main") {
            MainRoute(
                authManager = authManager,
                navController = navController,
                leadViewModel = leadViewModel,
                userData = userData,
                isUserDataLoaded = isUserDataLoaded,
                selectedTab = selectedTab,
                previousTab = previousTab
            )(this, it)
        }

        // Notifications screen
        composable("notifications") {
            NotificationsRoute(navController = navController)(this, it)
        }

        // Lead Messages List screen
        composable("lead_messages_list") {
            LeadMessagesListContent(navController = navController)(this, it)
        }

        // Chat Detail screen with parameters
        composable("lead_chat_detail/{leadId}/{productName}") {
            // Both placeholders are undeclared, so they are read as strings, and a caller must
            // fill both path segments, for example lead_chat_detail/42/Card.
            LeadChatDetailContent(navController = navController)(this, it)
        }

        // Bank Accounts screen
        composable("bank_accounts") {
            BankAccountsContent(navController = navController)(this, it)
        }

        // KYC Verification screen
        composable("kyc") {
            KycRoute(
                navController = navController,
                coroutineScope = coroutineScope,
                authManager = authManager,
                userData = userData
            )(this, it)
        }

        // ID Card screen
        composable("id_card") {
            IdCardRoute(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Bank List screen (with path parameter)
        composable(
            route = "bankList/{categoryName}",
            arguments = listOf(
                navArgument("categoryName") { type = NavType.StringType }
            )
        ) {
            // categoryName is declared as a string argument, so a caller navigates with a path
            // such as bankList/Savings.
            BankListRoute(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Lead Detail screen
        composable("lead_detail") {
            // This route carries no arguments, so anything it needs from main must come through
            // the shared leadViewModel.
            LeadDetailRoute(
                leadViewModel = leadViewModel,
                navController = navController
            )(this, it)
        }

        // Bank Details screen
        composable("bankDetails") {
            // Route names mix camelCase and snake_case (bankDetails here, bank_accounts above),
            // and callers must use the exact string.
            BankDetailsDestination(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Help & Support screen
        composable("help_support") {
            HelpSupportDestination(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Privacy Policy screen
        composable("privacy_policy") {
            // These three destinations take only the controller, passed positionally.
            PrivacyPolicyDestination(navController)(this, it)
        }

        // Transaction History screen
        composable("transaction_history") {
            TransactionHistoryDestination(navController)(this, it)
        }

        // Leaderboard screen
        composable("leaderboard") {
            LeaderboardDestination(navController)(this, it)
        }

        // My Referrals screen
        composable("my_referrals") {
            MyReferralsRoute(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Referrals List screen
        composable("referrals_list") {
            ReferralsListRoute(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Partner Tier screen
        composable("partner_tier") {
            PartnerTierRoute(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Wallet screen
        composable("wallet") {
            WalletRoute(
                navController = navController,
                userData = userData
            )(this, it)
        }

        // Application Form screen
        composable("applicationForm") {
            // The application form, like most routes below the splash, reads the shared userData
            // holder rather than a route argument.
            ApplicationFormDestination(
                navController = navController,
                userData = userData
            )(this, it)
        }
    }
}
