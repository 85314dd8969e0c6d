/*
 * Checks the profile screen across two separately launched activities. The first run shows the
 * user's details, toggles the first switch, which drives the dark theme, and follows its effect on
 * the status bar. It then turns the theme off through the view model and visits Configuration and
 * Manage, returning each time. The second run confirms that the switch was read back from stored
 * preferences as off, then signs out to the login screen.
 */
package com.zenlario.app.settings

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.zenlario.app.MainActivity
import com.zenlario.app.NavigateToProfileAction
import com.zenlario.app.features.profile.presentation.ProfileIntent
import com.zenlario.app.features.profile.presentation.ProfileViewModel
import com.zenlario.app.testing.StubBackendRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ProfileTest {
    private val backend = StubBackendRule(signInAs = "owner@zenlario.test")
    /**
     * An empty compose rule launches no activity, so the test can start MainActivity twice through
     * ActivityScenario and attach Compose to each one.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(backend).around(compose)

    
    /**
     * Declared on the scenario so it can reach the live activity through onActivity and invoke the
     * navigation action with that activity's currentScreen.
     */
    private fun ActivityScenario<MainActivity>.openProfile() {
        // The dashboard comes first: its view models load the details that the profile shows.
        compose.waitForText("Present Today")
        onActivity { NavigateToProfileAction(it.currentScreen)() }
        compose.waitForText("Library Administration")
    }

    @Test
    fun profileShowsUserKeepsPreferencesAndNavigates() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.openProfile()
            compose.waitForText("Asha Rao")
            compose.onNodeWithText("Quiet Corner Library").assertExists()
            compose.onNodeWithText("owner@zenlario.test").assertExists()
            // The first toggleable node is the dark theme switch; once it is on, light status bar
            // icons are turned off, which is what the next assertion expects.
            compose.onAllNodes(isToggleable())[0].performClick()
            compose.waitForIdle()

            // Dark theme follows the stored preference.
            scenario.onActivity {
                assertFalse(WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars)
                // Turning the theme off through the view model stores the preference that the
                // second launch reads back.
                ViewModelProvider(it)[ProfileViewModel::class.java].onIntent(ProfileIntent.ToggleDarkTheme(false))
            }
            // Each poll reads the flag again through onActivity, because the window update lands
            // only after the new theme is applied.
            compose.waitUntil(10_000) {
                var light = false
                scenario.onActivity { light = WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars }
                light
            }

            compose.onNodeWithText("Configuration").performClick()
            compose.waitForText("Settings & Rules")
            // Index 0 takes the first Back button when the screen shows more than one.
            compose.onAllNodesWithContentDescription("Back")[0].performClick()
            compose.waitForText("Library Administration")
            compose.onNodeWithText("Manage").performClick()
            compose.waitForText("Plan & Billing")
            compose.onAllNodesWithContentDescription("Back")[0].performClick()
            compose.waitForText("Library Administration")
        }
        // A new activity reads the switch back from the stored preferences.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.openProfile()
            compose.onAllNodes(isToggleable())[0].assertIsOff()
            compose.onNodeWithText("Sign Out").performClick()
            compose.onNodeWithText("Logout").performClick()
            compose.waitForText("Sign In to Workspace")
            // Besides the login text, the activity's own screen state must read "Login".
            scenario.onActivity { assertTrue(it.currentScreen.value == "Login") }
        }
    }
}
