/*
 * Supplies the label for a card's activate/deactivate button, chosen from the library's active
 * flag; Content must be called inside the button's row scope.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * Zeigt die Button-Beschriftung (z.B. "Block" oder "Activate") für Aktivieren/Deaktivieren.
 */
class LibraryCardActionButtonContent(
    private val lib: LibraryDetailDto
) {
    @Composable
    fun RowScope.Content() {
        // An active library shows "Block", and an inactive one shows "Activate".
        Text(
            text = if (lib.is_active) "Block" else "Activate",
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
