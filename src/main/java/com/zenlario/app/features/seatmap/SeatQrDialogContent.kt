/*
 * Lays out the body of a seat's QR dialog: a title, then at most one of a spinner, an error
 * message or the QR image with its optional token, then a close button. Loading is checked before
 * error, and error before the image, so a stale URL or error stays hidden while a new load runs.
 * When nothing is loading, no error is set and qrUrl is null, only the title and button appear.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.settings.NetworkImageLoader

/**
 * Stateless: every value comes from the caller, and dismissal is reported only through onDismiss.
 */
@Composable
internal fun SeatQrDialogContent(
    seatNumber: Int,
    isLoading: Boolean,
    error: String?,
    qrUrl: String?,
    qrToken: String?,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(SpacingTokens.medium),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Seat #$seatNumber QR Token", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
        
        if (isLoading) {
            // The box is 200dp, the same as the image, so the dialog keeps its size when the
            // spinner gives way to the QR code.
            Box(modifier = Modifier.size(200.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else if (error != null) {
            Text(error, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        } else if (qrUrl != null) {
            // Render QR Image
            NetworkImageLoader(
                qrUrl, 
                modifier = Modifier
                    .size(200.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha=0.3f), RoundedCornerShape(12.dp)),
                contentDescription = "Seat QR Code"
            )
            // The token is only shown under a rendered image, never with the spinner or an error.
            if (qrToken != null) {
                Text("Token: $qrToken", style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
            }
        }

        // Close appears in every state, so the dialog can be dismissed while loading or after a
        // failure.
        Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("Close") }
    }
}
