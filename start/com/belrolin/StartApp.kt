/*
 * Each step is split at its first space into a verb and an argument, and acts on the last node
 * that matches. After every step, show() lets posted work and a second of clock run, then prints
 * each Text and EditableText value in the semantics tree.
 */
package com.belrolin

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app (MainActivity under Robolectric), runs the steps of -Dsteps ("click Login;
 * type Email=demo@belrolin.test; wait Home; back; recreate", separated by ';') and prints the texts on
 * screen after the start and after each step. The API is the one -Dbelrolin.api.url names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @Test
    fun start() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        show("start")
        // A missing property gives no steps, and empty segments such as ";;" are dropped, so only
        // "start" is printed.
        for (step in System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val verb = step.substringBefore(' ')
            // A verb with no argument, such as back, gets an empty argument.
            val arg = step.substringAfter(' ', "")
            when (verb) {
                "click" -> { waitFor(arg); compose.onAllNodesWithText(arg).onLast().performSemanticsAction(SemanticsActions.OnClick) }
                "type" -> compose.onAllNodes(hasSetTextAction() and hasText(arg.substringBefore('='))).onLast()
                    .performTextInput(arg.substringAfter('='))
                "wait" -> waitFor(arg)
                "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                "recreate" -> scenario.recreate()
                else -> error("Unknown step: $step")
            }
            show(step)
        }
        scenario.close()
    }

    /**
     * Idles the main looper on every poll so posted work runs, matches a substring, and throws
     * after 15 seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        ShadowLooper.idleMainLooper()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun show(step: String) {
        ShadowLooper.idleMainLooper()
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
        // A tree line with Text = '[Login]' prints as Login; EditableText lines also match, so
        // field contents are listed.
        val texts = compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE).lines()
            .filter { it.contains("Text = '") }.map { it.substringAfter("Text = '").removeSuffix("'").removeSurrounding("[", "]") }
        println("== $step\n" + texts.joinToString("\n") { "  $it" })
    }
}
