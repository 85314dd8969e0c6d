/*
 * Renders a placeholder block for screens with nothing to show. The type picks one icon, and the
 * title and message are stacked beneath it with spacing tokens between them. Colours and text
 * styles come from the current MaterialTheme, so the block follows the active colour scheme. An
 * optional button goes last, after a large gap.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.tokens.OpacityTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

/**
 * Shows a centred icon, title and message; onActionClick is used only when actionLabel is
 * non-null.
 */
@Composable
fun OneSpaceEmptyState(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    type: OneSpaceEmptyStateType = OneSpaceEmptyStateType.General,
    actionLabel: String? = null,
    onActionClick: () -> Unit = {},
) {
    // The when has no else branch and covers every enum value, so adding a value to
    // OneSpaceEmptyStateType stops compilation here until that value is given an icon.
    val icon = when (type) {
        OneSpaceEmptyStateType.General -> OneSpaceIcons.dashboard
        OneSpaceEmptyStateType.Library -> OneSpaceIcons.library
        OneSpaceEmptyStateType.Gym -> OneSpaceIcons.gym
        OneSpaceEmptyStateType.School -> OneSpaceIcons.school
        OneSpaceEmptyStateType.Offline -> OneSpaceIcons.warning
    }
    // Vertical centring only shows when the caller's modifier gives the column more height than
    // its content needs.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(SpacingTokens.large),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The content description is null, so screen readers skip the icon and announce only the
        // title and message.
        Icon(icon, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(OpacityTokens.muted))
        Spacer(Modifier.height(SpacingTokens.medium))
        Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(SpacingTokens.small))
        Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant.copy(OpacityTokens.muted), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        // When actionLabel is null the spacer is skipped too, so the column ends right after the
        // message.
        if (actionLabel != null) {
            Spacer(Modifier.height(SpacingTokens.large))
            OneSpaceButton(actionLabel, onActionClick)
        }
    }
}
