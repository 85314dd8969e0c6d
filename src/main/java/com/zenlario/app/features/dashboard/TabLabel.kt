/*
 * Draws a tab's label text in semibold weight, showing the string exactly as it was passed.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

class TabLabel(private val label: String) {
    @Composable
    operator fun invoke() {
        Text(label, fontWeight = FontWeight.SemiBold)
    }
}
