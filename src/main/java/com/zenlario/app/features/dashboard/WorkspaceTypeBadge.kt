/*
 * Shows the active workspace type as a small, bold, uppercased badge tinted with the theme's
 * primary color.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceColors

class WorkspaceTypeBadge(
    private val activeWorkspaceType: String,
    private val oneSpaceColors: OneSpaceColors
) {
    @Composable
    operator fun invoke() {
        // uppercase() ignores the device locale, so a type such as "coworking" always renders as
        // "COWORKING", at 8sp with slight extra letter spacing.
        Text(
            text = activeWorkspaceType.uppercase(),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = oneSpaceColors.primary,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp
        )
    }
}
