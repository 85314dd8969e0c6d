/*
 * Switches both text and colour on one flag: a check-mark confirmation in the theme success colour
 * once copied, and the on-surface colour before that.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme

// Label content of the copy button in the registration link card
@Composable
internal fun RowScope.RegistrationCopyLabel(isCopied: Boolean) {
    // As a RowScope extension, this can only be called inside a Row.
    Text(
        text = if (isCopied) "✓ Copied" else "Copy",
        color = if (isCopied) OneSpaceTheme.colors.success else OneSpaceTheme.colors.onSurface,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
