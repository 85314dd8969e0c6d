package com.zenlario.app.core.designsystem.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme

/**
 * Confirmation dialog with a title, a message and two text buttons. Tapping outside or back calls
 * onDismissRequest; the buttons call only their own handlers.
 */
@Composable
fun OneSpaceDialog(
    onDismissRequest: () -> Unit,
    title: String,
    message: String,
    confirmButtonText: String,
    onConfirmClick: () -> Unit,
    dismissButtonText: String,
    onDismissClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onConfirmClick) { Text(confirmButtonText) } },
        dismissButton = { TextButton(onClick = onDismissClick) { Text(dismissButtonText) } },
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        text = { Text(message, style = MaterialTheme.typography.bodyMedium) },
        containerColor = OneSpaceTheme.colors.surface,
        titleContentColor = OneSpaceTheme.colors.onSurface,
        textContentColor = OneSpaceTheme.colors.onSurfaceVariant,
    )
}
