/*
 * Shows a small bold status label for a check-in, with text and color both chosen by whether the
 * member is still inside.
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

internal class CheckinStatusText(private val isInside: Boolean, private val colors: OneSpaceColors) {
    @Composable
    operator fun invoke( ) {
        // Any false flag reads as "Exited"; there is no third state.
        val label = if (isInside) "Inside" else "Exited"
        // Inside members get the secondary color and exited ones the muted onSurfaceVariant, at
        // 10sp with tight padding.
        Text( label, modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = if (isInside) colors.secondary else colors.onSurfaceVariant,
            fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}
