package com.zenlario.app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.zenlario.app.MainActivity

internal fun ComposeTestRule.waitForText(text: String, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

internal fun ComposeTestRule.field(label: String) = onNode(hasSetTextAction() and hasText(label))

/** Waits for the splash to hand over, then changes the activity's screen the way a root lambda does. */
internal fun AndroidComposeTestRule<*, MainActivity>.open(action: (MutableState<String>) -> () -> Unit) {
    waitUntil(10_000) { activity.currentScreen.value != "Splash" }
    runOnUiThread { action(activity.currentScreen)() }
    waitForIdle()
}

/** Waits in real time, idling the main looper between checks (for callbacks posted from other threads). */
internal fun ComposeTestRule.awaitLooper(timeout: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeout
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Condition not met within $timeout ms" }
        Thread.sleep(50)
        waitForIdle()
    }
}
