/*
 * Renders one filter menu entry; the shown text and the compared key arrive separately, so the
 * label can differ from the key.
 */
package com.zenlario.app.features.students

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme

// The filter currently applied is shown in the primary colour and bold.
@Composable
internal fun FilterMenuItemLabel(fullText: String, filter: String, currentFilter: String) {
    // Exact, case-sensitive comparison; keys differing only in case are not highlighted.
    val isCurrent = filter == currentFilter
    Text(
        text = fullText,
        color = if (isCurrent) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.onSurface,
        fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal
    )
}
