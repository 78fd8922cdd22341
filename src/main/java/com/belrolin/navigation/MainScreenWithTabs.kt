/*
 * Hosts the signed-in main screen: a bottom tab bar whose selection, held by the caller, picks one
 * of five tab screens, while three side effects run alongside it. On first composition it creates
 * notification channels, asks for notification permission on Android 13 and later, and uploads the
 * Firebase messaging token. Two loops keyed on the stored user id then poll the server. One turns
 * unread notifications into local system notifications every five seconds; the other refreshes the
 * user record every four seconds, logs out a blocked account and pushes changed data up through
 * onUserDataUpdate.
 */
package com.belrolin.navigation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.google.firebase.messaging.FirebaseMessaging
import com.belrolin.auth.SessionManager
import com.belrolin.category.CategoryScreen
import com.belrolin.home.HomeScreen
import com.belrolin.home.walletBalance
import com.belrolin.lead.LeadViewModel
import com.belrolin.lead.LeadsDashboardScreen
import com.belrolin.model.UserData
import com.belrolin.network.ApiClient
import com.belrolin.network.GetUserRequest
import com.belrolin.profilesection.ProfileScreen
import com.belrolin.team.MyTeamScreen
import com.belrolin.utils.LocalNotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * selectedTab and previousTab are owned by the caller. This function never stores them and only
 * reports changes through onTabSelected and onPreviousTabSelected, so the caller must feed the new
 * values back before the visible tab changes.
 */
@Composable
fun MainScreenWithTabs(
    userData: UserData,
    onLogout: () -> Unit,
    onStartKYC: () -> Unit,  // ← Required for KYC functionality
    navController: NavHostController,
    onUserDataUpdate: (UserData) -> Unit = {}, // ← Callback to sync data globally
    onViewIDCard: () -> Unit = {}, // ← Navigate to ID card
    leadsViewModel: LeadViewModel,
    selectedTab: Int = 0,
    onTabSelected: (Int) -> Unit = {},
    previousTab: Int = 0,
    onPreviousTabSelected: (Int) -> Unit = {}
) {
    val context = LocalContext.current
    // remember keeps one SessionManager across recompositions, but the user id is read again on
    // every recomposition. A value of -1 skips the token upload and both pollers.
    val sessionManager = remember { SessionManager(context) }
    val currentUserId = sessionManager.getUserId()

    // ================================================================
    // SYSTEM NOTIFICATION SERVICES INITIALIZATION
    // ================================================================
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        Log.d("MainScreenWithTabs", "POST_NOTIFICATIONS granted: $isGranted")
    }

    // Keyed on Unit, this runs once when the screen enters composition, not on later
    // recompositions. It captures currentUserId at that moment, so a later change of id does not
    // resend the token.
    LaunchedEffect(Unit) {
        LocalNotificationHelper.createNotificationChannels(context)
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip the request. The launcher result is only logged, and the pollers run
        // whether or not it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        
        if (currentUserId != -1) {
            // The token arrives asynchronously through this listener. The upload runs in a fresh
            // CoroutineScope on the IO dispatcher that is not tied to this composable, so it can
            // finish after the screen leaves. Failures are logged and not retried.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    val token = task.result!!
                    Log.d("FCM_TOKEN", "Syncing FCM token")
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            ApiClient.apiService.updateFcmToken(currentUserId.toString(), token, "belrolin_finance")
                        } catch (e: Exception) {
                            Log.e("FCM_TOKEN", "Error syncing token: ${e.message}")
                        }
                    }
                }
            }
        }
    }

    // Ids of notifications already posted while this screen stays composed. Without it, a
    // notification that stays unread on the server would be posted again every five seconds. The
    // set starts empty on each new composition, so unread items can be shown again after
    // returning.
    var shownNotificationIds by remember { mutableStateOf(setOf<String>()) }

    // Restarts when currentUserId changes. The loop ends once the effect is cancelled, because
    // isActive turns false and delay stops waiting.
    LaunchedEffect(currentUserId) {
        if (currentUserId == -1) return@LaunchedEffect

        while (isActive) {
            try {
                val response = ApiClient.apiService.getNotifications(currentUserId)
                if (response.isSuccessful) {
                    val list = response.body() ?: emptyList()
                    // An item is posted only if the server marks it unread and its id is not in
                    // the set. Example: a poll returns a (unread) and b (read), so only a is
                    // posted and recorded. If a is still unread on the next poll, it is skipped.
                    val unreadList = list.filter { !it.isRead && !shownNotificationIds.contains(it.id) }
                    
                    for (notif in unreadList) {
                        // The id is recorded before posting, so if showNotification throws, that
                        // item is still treated as shown and is not retried.
                        shownNotificationIds = shownNotificationIds + notif.id
                        
                        // notificationId is derived from the string id's hashCode, so the same
                        // server id always maps to the same system notification id.
                        LocalNotificationHelper.showNotification(
                            context = context,
                            title = notif.title,
                            message = notif.message,
                            type = notif.type,
                            notificationId = notif.id.hashCode()
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("MainScreenWithTabs", "System Notification poll error: ${e.message}")
            }
            // The delay sits outside the try, so the loop also waits five seconds after a failed
            // request.
            delay(5000)
        }
    }

    // The poller below outlives recompositions, so it reads the newest userData through this.
    val latestUserData by rememberUpdatedState(userData)

    // Background poller to fetch fresh user data/wallet silently and sync instantly across all tabs
    LaunchedEffect(currentUserId) {
        // The same -1 guard as the notification poller: without a stored user, no refresh loop
        // runs.
        if (currentUserId == -1) return@LaunchedEffect

        while (isActive) {
            try {
                val response = ApiClient.apiService.getUser(GetUserRequest(currentUserId))
                if (response.isSuccessful) {
                    val body = response.body()
                    // This parses as (body != null && !body.status) || body?.isBlocked == true.
                    // Either a false status or the blocked flag logs the user out. Example: status
                    // true with isBlocked true logs out; a null body matches neither branch and
                    // nothing happens.
                    if (body != null && !body.status || body?.isBlocked == true) {
                        Log.w("MainScreenWithTabs", "User blocked by Admin! Auto-logging out...")
                        // The toast and onLogout run on the main dispatcher. The return below ends
                        // the loop, so logout is triggered once per run of this effect.
                        withContext(Dispatchers.Main) {
                            android.widget.Toast.makeText(
                                context,
                                body?.message ?: "Your account has been blocked by Admin.",
                                android.widget.Toast.LENGTH_LONG
                            ).show()
                            onLogout()
                        }
                        return@LaunchedEffect
                    }
                    if (body != null && body.status) {
                        val userObj = body.user
                        if (userObj != null) {
                            // Most fields fall back to the current value when the server sends
                            // null. userId always comes from the server, and kycStatus is
                            // uppercased with no local fallback. Example: "approved" becomes
                            // "APPROVED", and null becomes "NOT_STARTED" even if the local status
                            // was "APPROVED".
                            val freshUserData = UserData(
                                userId = userObj.id.toString(),
                                fullName = userObj.fullName ?: latestUserData.fullName,
                                email = userObj.email ?: latestUserData.email,
                                phone = userObj.phone ?: latestUserData.phone,
                                agentCode = userObj.agentCode ?: latestUserData.agentCode,
                                walletAmount = userObj.walletAmount?.toDouble() ?: latestUserData.walletAmount,
                                totalEarnings = userObj.totalEarnings?.toDouble() ?: latestUserData.totalEarnings,
                                withdrawn = userObj.withdrawn?.toDouble() ?: latestUserData.withdrawn,
                                kycStatus = (userObj.kycStatus ?: "NOT_STARTED").uppercase(),
                                referredBy = userObj.referredBy ?: latestUserData.referredBy
                            )
                            
                            // If data changed (wallet increased or status changed), sync globally up the tree
                            if (freshUserData != latestUserData) {
                                // An unchanged poll sends nothing upward. The tabs and
                                // latestUserData see the new values only after the caller passes
                                // them back in as userData.
                                onUserDataUpdate(freshUserData)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("MainScreenWithTabs", "Global user poll error: ${e.message}")
            }
            // Four-second pause between user refreshes, applied after failures too.
            delay(4000)
        }
    }

    // The insets padding keeps the floating bar above the system navigation bar. Switching tabs
    // from the bar first records the tab being left, so CategoryScreen's back action can return to
    // it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.navigationBars),
        bottomBar = { 
            FloatingBottomNavigation(
                selectedTab = selectedTab,
                onTabSelected = { newTab ->
                    onPreviousTabSelected(selectedTab)
                    onTabSelected(newTab)
                }
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Tabs are indexed 0 to 4; any other selectedTab leaves the Box empty.
            when (selectedTab) {
                // The notification tap and "see all" both record the current tab before switching,
                // to tab 4 and tab 2. "leaderboard" and "my_referrals" have their own routes, and
                // every other category goes to AppRoutes.bankList. The product is stored in
                // SelectedProductHolder before navigating to bankDetails.
                0 -> {
                    // Home
                    HomeScreen(
                        userName = userData.fullName,
                        walletBalance = "₹${walletBalance(userData)}",
                        userCode = userData.agentCode,
                        onNotificationClick = {
                            onPreviousTabSelected(selectedTab)
                            onTabSelected(4) // Navigate to Profile Tab
                        },
                        onWalletClick = { navController.navigate("wallet") },
                        onBellClick = { navController.navigate("notifications") },
                        onCategoryClick = { category -> 
                            when (category) {
                                "leaderboard" -> navController.navigate("leaderboard")
                                "my_referrals" -> navController.navigate("my_referrals")
                                else -> navController.navigate(AppRoutes.bankList(category))
                            }
                        },
                        onProductClick = { product ->
                            SelectedProductHolder.setProduct(product)
                            navController.navigate("bankDetails")
                        },
                        onSeeAllClick = {
                            onPreviousTabSelected(selectedTab)
                            onTabSelected(2) // ✅ SWITCH TO CATEGORIES TAB in bottom navbar
                        }
                    )
                }
                // The lead is stored in the shared LeadViewModel before navigating, so lead_detail
                // reads the selection from there rather than from route arguments.
                1 -> {
                    // Leads
                    LeadsDashboardScreen(
                        onLeadClick = { lead ->
                            leadsViewModel.selectLead(lead)
                            navController.navigate("lead_detail")
                        },
                        onMessagesClick = {
                            navController.navigate("lead_messages_list")
                        },
                        agentCode = userData.agentCode
                    )
                }
                // Here the bank-list route is built as a literal "bankList/$categoryName" string.
                // Back switches to previousTab without recording the category tab as the new
                // previous one.
                2 -> {
                    // Category - Navigate to Bank List
                    CategoryScreen(
                        onCategoryClick = { categoryName -> 
                            navController.navigate("bankList/$categoryName")
                        },
                        onBack = { onTabSelected(previousTab) } // Pop back to the previous tab
                    )
                }
                // My Team receives the full userData and the navController, so any navigation from
                // that tab goes through the same back stack as the other tabs.
                3 -> {
                    // My Team Tab - Pass full userData and navController
                    MyTeamScreen(
                        navController = navController,
                        userData = userData
                    )
                }
                // The onLogout handed to ProfileScreen is the same callback the user poller calls
                // for blocked accounts.
                4 -> {
                    // Profile - with KYC callback and ID card callback
                    ProfileScreen(
                        userData = userData,
                        onStartKYC = onStartKYC,  // ← KYC callback passed here
                        onLogout = onLogout,       // ← Internal logout handler
                        navController = navController, // ← Pass for navigation (cases, etc.)
                        onViewIDCard = onViewIDCard // ← ID card callback
                    )
                }
            }
        }
    }
}
