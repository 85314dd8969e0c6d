/*
 * Shows the app version as a small bold badge whose color tells whether a newer version is
 * available.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both values are fixed at construction, so an update needs a new instance.
 */
internal class VersionBadgeText(badgeVersion: String, hasNewerVersion: Boolean) {
    private val badgeVersion: String = badgeVersion
    private val hasNewerVersion: Boolean = hasNewerVersion

    @Composable
    internal operator fun invoke() {
        // The text always has a "v" in front, so badgeVersion "2.1" shows as "v2.1". The color is
        // one fixed value when hasNewerVersion is true and another otherwise.
        Text(
            text = "v$badgeVersion",
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = if (hasNewerVersion) Color(
                0xFFF59E0B
            ) else Color(0xFF10B981),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
