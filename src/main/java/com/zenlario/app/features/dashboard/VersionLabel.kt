/*
 * Composable that renders the record's latestVersion prefixed with v, as small bold text with a
 * fixed ARGB colour and light padding.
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
import com.zenlario.app.core.update.AppVersionInfo

/** Version label shown in the update dialog */
@Composable
internal fun VersionLabel(updateInfo: AppVersionInfo) {
    // For example, latestVersion 2.4.1 shows Version v2.4.1, and a blank value still renders as
    // Version v.
    Text(
        "Version v${updateInfo.latestVersion}",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color(0xFF10B981),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
