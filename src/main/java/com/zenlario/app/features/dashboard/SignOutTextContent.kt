/*
 * Supplies a remembered composable slot that renders the bold "Sign Out" label in the theme's
 * error color. It is keyed on the colors object, so recompositions reuse one instance until the
 * theme colors change.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

@Composable
internal fun rememberSignOutTextContent(oneSpaceColors: OneSpaceColors): @Composable () -> Unit =
    remember(oneSpaceColors) {
        SignOutTextContent(oneSpaceColors)
    }

private class SignOutTextContent(
    private val oneSpaceColors: OneSpaceColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            "Sign Out",
            color = oneSpaceColors.error,
            fontWeight = FontWeight.Bold,
        )
    }
}
