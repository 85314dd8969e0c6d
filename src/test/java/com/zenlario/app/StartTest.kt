/*
 * Checks the first frames of MainActivity against the stub backend. With the test clock paused and
 * 100 ms advanced, the splash text shows. Once time runs freely, the sign-in form with its
 * email-or-mobile and password fields must appear within ten seconds.
 */
package com.zenlario.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsDisplayed
import com.zenlario.app.testing.StubBackendRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = StubBackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    @Test
    fun startShowsSplashThenSignIn() {
        // Pausing the clock holds the splash on screen, so it can be asserted before the app moves
        // on.
        compose.mainClock.autoAdvance = false
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("ONESPACE").assertIsDisplayed()
        compose.mainClock.autoAdvance = true
        // Polls for up to 10,000 ms for any node containing "Sign In".
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Sign In")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Email Address or Mobile Number").assertIsDisplayed()
        compose.onNodeWithText("Password").assertIsDisplayed()
    }
}
