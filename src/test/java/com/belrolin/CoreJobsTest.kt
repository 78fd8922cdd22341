package com.belrolin

import android.app.NotificationManager
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.belrolin.auth.SessionManager
import com.belrolin.model.UserData
import com.belrolin.navigation.MainScreenWithTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CoreJobsTest : AppTest() {
    @Test
    fun signedOutStartShowsGetStarted() {
        launch(signedIn = false)
        waitFor("Create Account")
        click("Login")
        waitFor("Welcome Back")
    }

    @Test
    fun loginRefusesEmptyFieldsThenShowsServerMessageThenOpensMain() {
        launch("login.php" to """{"status":false,"message":"Invalid email or password"}""", signedIn = false)
        click("Login")
        click("Login")
        waitFor("Please fill in all fields")
        assertTrue(TestApi.sent("login.php").isEmpty())

        type("Email", "priya@test.in")
        type("Password", "wrong")
        click("Login")
        waitFor("Invalid email or password")

        TestApi.routes["login.php"] = """{"status":true,"user":$USER_JSON}"""
        click("Login")
        waitFor("My Team")
        assertEquals(7, SessionManager(context).getUserId())
        assertTrue(TestApi.body(TestApi.sent("login.php").last()).contains("\"email\":\"priya@test.in\""))
    }

    @Test
    fun createAccountRegistersWithAgentCodeAndReferral() {
        launch("register.php" to """{"status":true,"user":$USER_JSON}""", signedIn = false)
        click("Create Account")
        type("Full Name", "Priya Sharma")
        type("Phone", "9000000007")
        type("Email", "priya@test.in")
        type("Password", "secret1")
        type("Referral Code (optional)", "LD2026001")
        click("Create Account")
        waitFor("My Team")
        val body = TestApi.body(TestApi.sent("register.php").single())
        assertTrue(body, Regex("\"agent_code\":\"LD2026\\d+\"").containsMatchIn(body) && body.contains("\"referred_by\":\"LD2026001\""))
    }

    @Test
    fun signedInStartOpensMainAndNotificationTarget() {
        launch(target = "notifications")
        waitFor("Notifications")
        back()
        waitFor("My Team")
    }

    @Test
    fun mainPollersSendTokenAndShowNotifications() {
        launch("get_notifications.php" to """[{"id":"31","title":"Lead approved","message":"Your lead was approved","type":"lead","is_read":false,"created_at":""}]""")
        waitForRequest("update_fcm_token.php")
        assertTrue(TestApi.body(TestApi.sent("update_fcm_token.php").first()).contains("user_id=7"))
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        compose.waitUntil(10_000) { manager.allNotifications.isNotEmpty() }
        assertEquals("Lead approved", shadowOf(manager.allNotifications.single()).contentTitle)
    }

    @Test
    fun blockedUserIsLoggedOut() {
        launch()
        waitFor("My Team")
        TestApi.routes["get_user.php"] = """{"status":false,"is_blocked":true,"message":"Your account has been blocked by Admin."}"""
        waitFor("Create Account")
        assertEquals(-1, SessionManager(context).getUserId())
    }

    @Test
    fun userPollerPushesAChangedUserOnce() {
        launch()
        waitFor("My Team")
        val pushes = mutableListOf<UserData>()
        scenario.onActivity {
            it.setContent {
                var user by remember { mutableStateOf(UserData(userId = "7")) }
                MainScreenWithTabs(user, {}, {}, rememberNavController(), { u -> pushes += u; user = u }, leadsViewModel = viewModel())
            }
        }
        val polls = TestApi.sent("get_user.php").size
        waitUntil("three more user polls") { TestApi.sent("get_user.php").size >= polls + 3 }
        assertEquals(listOf("priya sharma"), pushes.map { it.fullName })
    }
}
