package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

/**
 * Modal bottom sheet with the OneSpace drag handle. Swiping it down or tapping the scrim calls
 * onDismiss; the caller hides the sheet by leaving it out of the composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OneSpaceBottomSheet(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = OneSpaceTheme.colors.surface,
        contentColor = OneSpaceTheme.colors.onSurface,
        dragHandle = bottomSheetDragHandle,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = SpacingTokens.medium, end = SpacingTokens.medium, bottom = SpacingTokens.large),
            content = content,
        )
    }
}
