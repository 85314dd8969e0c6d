/*
 * Composable for use inside a RowScope that draws the fixed text Later in the caller's
 * onSurfaceVariant theme colour.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zenlario.app.core.designsystem.theme.OneSpaceColors

/** "Later" button label */
@Composable
internal fun RowScope.LaterText(oneSpaceColors: OneSpaceColors) {
    Text("Later", color = oneSpaceColors.onSurfaceVariant)
}
