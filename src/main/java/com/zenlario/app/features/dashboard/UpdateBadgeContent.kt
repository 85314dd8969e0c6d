/*
 * Renders the update row, with a bold headline on the left and a rounded, tinted pill holding the
 * version badge on the right. Both switch wording and color on whether a newer version exists. The
 * remember wrapper keys on the flag and the version string, so a changed version rebuilds the
 * slot.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun rememberUpdateBadgeContent(
    hasNewerVersion: Boolean,
    badgeVersion: String,
): @Composable () -> Unit =
    remember(hasNewerVersion, badgeVersion) {
        UpdateBadgeContent(hasNewerVersion, badgeVersion)
    }

private class UpdateBadgeContent(
    private val hasNewerVersion: Boolean,
    private val badgeVersion: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Full width with SpaceBetween pushes the headline to the start edge and the pill to the
        // end edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = if (hasNewerVersion) "Update Available! 🚀" else "Update App 📲",
                color = if (hasNewerVersion) Color(0xFFF59E0B) else Color(0xFF10B981),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = if (hasNewerVersion) Color(0xFFF59E0B).copy(alpha = 0.15f) else Color(0xFF10B981).copy(alpha = 0.15f),
                border = BorderStroke(0.5.dp, if (hasNewerVersion) Color(0xFFF59E0B).copy(alpha = 0.4f) else Color(0xFF10B981).copy(alpha = 0.3f))
            ) {
                // Builds the badge text object and invokes it immediately inside the Surface,
                // passing the same version and flag.
                VersionBadgeText(badgeVersion, hasNewerVersion)()
            }
        }
    }
}
