/*
 * Shows the name of the currently active admin tab as bold white 18sp text.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun ActiveTabTitle(
    uiStateDelegate: State<SuperAdminUiState>
) {
    // Reading value here makes the title recompose whenever activeTab changes.
    val activeTab = uiStateDelegate.value.activeTab
    Text(activeTab, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}
