/*
 * Holds three fixed composable lambdas for the seat release dialog: a close icon and the labels
 * for the release and hold buttons. Each lambda takes no arguments, so the same instance can be
 * reused wherever the dialog needs that piece. Theme colours and typography are read when the
 * lambda is composed, not when the object is created.
 */
package com.zenlario.app.features.dashboard.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme

/**
 * The two labels use a RowScope receiver so they fit a Row-based content slot such as a button's.
 * The close icon has no receiver and is drawn at 18 dp.
 */
object `ComposableSingletons$SeatReleasePromptDialogKt` {
    // Close icon of the seat release dialog
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = OneSpaceIcons.close,
            contentDescription = "Close",
            modifier = Modifier.size(18.dp),
            tint = OneSpaceTheme.colors.onSurfaceVariant.copy(alpha = 0.6f)
        )
    }

    // Label of the release button
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = "Release Seat",
            style = MaterialTheme.typography.labelMedium.copy(
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        )
    }

    // Label of the hold button
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = "Hold 5 Days",
            style = MaterialTheme.typography.labelMedium.copy(
                color = OneSpaceTheme.colors.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}
