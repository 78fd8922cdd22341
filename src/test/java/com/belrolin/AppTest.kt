package com.belrolin

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belrolin.auth.SessionManager
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The API played by one MockWebServer: JSON answers by path, and every request recorded. */
object TestApi {
    val routes = ConcurrentHashMap<String, String>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val body = routes[request.requestUrl!!.encodedPath.removePrefix("/")]
                return if (body != null) MockResponse().setBody(body) else MockResponse().setResponseCode(404).setBody("""{"status":false}""")
            }
        }
        start()
        System.setProperty("belrolin.api.url", url("/").toString())
    }

    fun url(path: String) = server.url(path).toString()

    /** The requests sent to [path], with their bodies read as text. */
    fun sent(path: String) = requests.filter { it.requestUrl!!.encodedPath == "/$path" }

    fun body(request: RecordedRequest): String = request.body.clone().readUtf8()
}

const val USER_JSON = """{"id":7,"full_name":"priya sharma","email":"priya@test.in","phone":"9000000007","agent_code":"LD2026007","wallet_amount":1200.0,"total_earnings":3000.0,"withdrawn":800.0,"kyc_status":"not_started","referred_by":""}"""

/** Starts MainActivity against TestApi, signed in as user 7 unless told otherwise. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
abstract class AppTest {
    @get:Rule
    // A standard test dispatcher resumes the screens' coroutines on the test (main) thread, as the
    // app's main dispatcher does, instead of on OkHttp's threads.
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    // Runs what closing the activity left on the main looper, which would keep later tests from idling.
    @get:Rule(order = -2)
    val drain = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() = try { base.evaluate() } finally { ShadowLooper.runUiThreadTasksIncludingDelayedTasks() }
        }
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()
    lateinit var scenario: ActivityScenario<MainActivity>

    fun launch(vararg routes: Pair<String, String>, signedIn: Boolean = true, target: String? = null) {
        TestApi.routes.clear()
        TestApi.requests.clear()
        TestApi.routes.putAll(
            mapOf(
                "get_user.php" to """{"status":true,"user":$USER_JSON}""",
                "get_notifications.php" to "[]",
                "update_fcm_token.php" to """{"status":true}""",
                "get_products.php" to """{"status":true,"products":[]}""",
                "get_banners.php" to "[]"
            ) + routes
        )
        if (signedIn) SessionManager(context).saveUserId(7) else SessionManager(context).clearSession()
        val intent = android.content.Intent(context, MainActivity::class.java)
        if (target != null) intent.putExtra(MainActivity.EXTRA_TARGET_ROUTE, target)
        scenario = ActivityScenario.launch(intent)
    }

    fun waitFor(text: String, present: Boolean = true) = waitUntil("'$text' ${if (present) "shown" else "gone"}") {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** Waits for [condition]; on a time-out, fails with what the screen shows and what was sent. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        try {
            // Runs what was posted to the main looper (e.g. Task listeners) between the checks.
            compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }
        } catch (e: ComposeTimeoutException) {
            val screen = compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)
            throw AssertionError("No $what. Sent: ${TestApi.requests.map { it.path }}\n$screen", e)
        }
    }

    @After
    fun close() = scenario.close()

    fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle()
    }

    /** Lets a screen transition that an action started run to its end. */
    fun settle() {
        ShadowLooper.idleMainLooper()
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
    }

    fun waitForRequest(path: String) = waitUntil("request to $path") { TestApi.sent(path).isNotEmpty() }

    // While a screen transition runs, both screens are on show: the newest one comes last.
    fun click(text: String) {
        waitFor(text)
        compose.onAllNodesWithText(text).onLast().performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    fun type(label: String, text: String) {
        compose.onAllNodes(hasSetTextAction() and hasText(label)).onLast().performTextInput(text)
    }
}
