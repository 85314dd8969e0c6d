/*
 * Composable for use inside a RowScope that draws the fixed text Sign Out in bold, using the error
 * colour from the caller's OneSpaceColors.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.zenlario.app.core.designsystem.theme.OneSpaceColors

/** "Sign Out" button label */
@Composable
internal fun RowScope.SignOutText(oneSpaceColors: OneSpaceColors) {
    Text("Sign Out", color = oneSpaceColors.error, fontWeight = FontWeight.Bold)
}
