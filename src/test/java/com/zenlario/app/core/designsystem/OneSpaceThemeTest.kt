/*
 * Renders the theme and the button inside a Robolectric Compose rule and checks what callers
 * actually observe. The first test reads the palette the theme provides to its content. It does
 * this through a local variable that is assigned during composition, then compares each color with
 * the light tokens. The second test keeps the button's state in snapshot state, so the same
 * composed node can be clicked before and after the state changes. The click counter shows whether
 * onClick ran in each state.
 */
package com.zenlario.app.core.designsystem

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OneSpaceThemeTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun lightThemeGivesCallersTheLightPalette() {
        // Assigned from inside the composable lambda. If content never composes it stays null, and
        // the !! below fails the test.
        var colors: OneSpaceColors? = null
        rule.setContent { OneSpaceTheme(darkTheme = false) { colors = OneSpaceTheme.colors } }
        // Lets composition settle so the captured palette has been assigned before the assertions
        // read it.
        rule.waitForIdle()
        val c = colors!!
        assertFalse(c.isDark)
        assertEquals(ColorTokens.lightBackground, c.background)
        assertEquals(ColorTokens.lightTextPrimary, c.onSurface)
        assertEquals(ColorTokens.lightTextSecondary, c.onSurfaceVariant)
        assertEquals(ColorTokens.lightPrimary, c.primary)
    }

    @Test
    fun buttonTakesClicksOnlyInNormalState() {
        var clicks = 0
        // Snapshot state, so assigning it later recomposes the content already set. The rule
        // accepts only one setContent per test.
        var state by mutableStateOf(OneSpaceButtonState.Loading)
        rule.setContent {
            OneSpaceTheme { OneSpaceButton(text = "Pay", onClick = { clicks++ }, modifier = Modifier.testTag("b"), state = state) }
        }
        // A click while the button is Loading must not reach onClick, so the counter has to stay
        // at 0.
        rule.onNodeWithTag("b").performClick()
        assertEquals(0, clicks)
        // Recomposition picks up this write. The next performClick synchronizes with the UI first,
        // so the button already sees Normal when clicked.
        state = OneSpaceButtonState.Normal
        rule.onNodeWithTag("b").performClick()
        assertEquals(1, clicks)
    }
}
