package com.zenlario.app.dashboard

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.SemanticsMatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.zenlario.app.MainActivity
import com.zenlario.app.testing.StubBackendRule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement

/** Round trips to the stub server under a loaded build machine. */
const val WAIT = 20_000L

typealias MainRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** Changes the stub server's records (per test method name) after it started and before the activity does. */
fun records(backend: StubBackendRule, change: StubBackendRule.(test: String) -> Unit) = TestRule { base, description ->
    object : Statement() {
        override fun evaluate() {
            backend.change(description.methodName)
            base.evaluate()
        }
    }
}

fun MainRule.waitFor(matcher: SemanticsMatcher) =
    waitUntil(WAIT) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun MainRule.waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring = substring))

fun MainRule.waitForDescription(text: String) = waitFor(hasContentDescription(text))

/** The view model MainActivity built for this activity. */
inline fun <reified T : ViewModel> MainRule.vm(): T = ViewModelProvider(activity)[T::class.java]

/** Waits until the text is on screen (not only composed, as the closed drawer's items are). */
fun MainRule.waitDisplayed(text: String, substring: Boolean = false) =
    waitUntil(WAIT) { runCatching { onNode(hasText(text, substring = substring)).assertIsDisplayed() }.isSuccess }
