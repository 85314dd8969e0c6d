/*
 * Supplies a remembered composable slot that draws the logout icon, tinted with the theme's error
 * color and described for accessibility as "Sign Out".
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

@Composable
internal fun rememberSignOutIconContent(oneSpaceColors: OneSpaceColors): @Composable () -> Unit =
    remember(oneSpaceColors) {
        // This is recreated only when oneSpaceColors changes; otherwise recomposition returns the
        // same instance.
        SignOutIconContent(oneSpaceColors)
    }

private class SignOutIconContent(
    private val oneSpaceColors: OneSpaceColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Logout,
            contentDescription = "Sign Out",
            tint = oneSpaceColors.error,
        )
    }
}
