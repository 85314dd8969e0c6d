/*
 * Draws a snackbar whose container color, content color and leading icon are all chosen from one
 * severity value. The three mappings are worked out once before layout. The content color then
 * tints both the icon and the message text. The optional action button picks its own text color
 * from the same value, and the caller's onActionClick only becomes reachable when actionLabel is
 * non-null.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.ShapeTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

@Composable
fun OneSpaceSnackbar(
    message: String,
    modifier: Modifier = Modifier,
    type: OneSpaceSnackbarType = OneSpaceSnackbarType.Normal,
    actionLabel: String? = null,
    onActionClick: () -> Unit = {},
) {
    // Normal takes its colors from the current MaterialTheme color scheme. Success and Error use
    // fixed tokens that do not follow the theme.
    val containerColor =
        when (type) {
            OneSpaceSnackbarType.Normal -> MaterialTheme.colorScheme.surfaceVariant
            OneSpaceSnackbarType.Success -> ColorTokens.success
            OneSpaceSnackbarType.Error -> ColorTokens.error
        }
    // Every non-Normal type falls into the else branch and gets white. A newly added type would
    // silently get white here, while the exhaustive whens for container and icon would stop
    // compiling until they were updated.
    val contentColor =
        when (type) {
            OneSpaceSnackbarType.Normal -> MaterialTheme.colorScheme.onSurfaceVariant
            else -> ColorTokens.white
        }
    val icon =
        when (type) {
            OneSpaceSnackbarType.Normal -> OneSpaceIcons.info
            OneSpaceSnackbarType.Success -> OneSpaceIcons.success
            OneSpaceSnackbarType.Error -> OneSpaceIcons.error
        }

    // The padding is appended to the caller's modifier, so the medium spacing is always added to
    // whatever the caller passes.
    Snackbar(
        modifier = modifier.padding(SpacingTokens.medium),
        // No action slot at all when there is no label
        action =
            actionLabel?.let {
                {
                    TextButton(onClick = onActionClick) {
                        Text(
                            text = it,
                            color =
                                when (type) {
                                    // On Normal, primary sets the action apart from the
                                    // onSurfaceVariant message text. On the colored containers,
                                    // the action stays white like the rest of the content.
                                    OneSpaceSnackbarType.Normal -> MaterialTheme.colorScheme.primary
                                    else -> ColorTokens.white
                                },
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            },
        shape = ShapeTokens.medium,
        containerColor = containerColor,
        contentColor = contentColor,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The contentDescription is null because the message text already carries the meaning.
            // The icon keeps a fixed 20 dp size whatever the type.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = contentColor,
            )
            Spacer(Modifier.width(SpacingTokens.small))
            Text(
                text = message,
                color = contentColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
