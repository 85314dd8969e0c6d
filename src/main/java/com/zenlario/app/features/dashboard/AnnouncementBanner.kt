/*
 * Renders a full-width notice row with a translucent amber-to-orange gradient and a thin amber
 * border, showing a megaphone emoji, the message and a close button that calls onDismiss. The
 * banner holds no state of its own, so hiding it is up to the caller.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.core.designsystem.tokens.SpacingTokens

/**
 * Barra de avisos internos — gradiente amber/naranja sobre fondo translúcido.
 * Borde fino de color amber para mayor visibilidad.
 */
@Composable
fun AnnouncementBanner(
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both stops have low alpha (0.15, then 0.08), so the tint fades from left to right and the
    // surface beneath shows through.
    val bgBrush = Brush.horizontalGradient(
        listOf(
            Color(0xFFF59E0B).copy(alpha = 0.15f),
            Color(0xFFF97316).copy(alpha = 0.08f),
        )
    )

    // Background and border come before padding in the chain, so they cover the whole row,
    // including the padded area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(bgBrush)
            .border(
                width = 0.5.dp,
                color = Color(0xFFF59E0B).copy(alpha = 0.35f),
            )
            .padding(horizontal = SpacingTokens.medium, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "📢",
            modifier = Modifier.padding(end = 8.dp),
            fontSize = 16.sp,
        )
        // weight(1f) gives the message all the width the emoji and button leave, so long text
        // wraps instead of pushing the close button out.
        Text(
            text = message,
            modifier = Modifier.weight(1f),
            color = Color(0xFFF59E0B),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodySmall,
        )
        // The 28.dp size keeps the button smaller than the default IconButton size.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.size(28.dp),
        ) {
            // The button shows only an icon, so contentDescription gives it a label for screen
            // readers.
            Icon(Icons.Default.Close, contentDescription = "Cerrar aviso", tint = Color(0xFFF59E0B)
            )
        }
    }
}
