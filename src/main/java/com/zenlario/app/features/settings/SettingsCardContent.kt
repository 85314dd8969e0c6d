/*
 * Renders the general preferences form: monthly fee, seat count, grace period and student renewal
 * mode. The caller owns all four values as strings and gets every edit through the matching
 * callback. The only state kept here is whether the renewal-mode dropdown is open. Pressing save
 * sends the current strings, unparsed, to viewModel.savePreferences, and the button shows a
 * loading state while uiState.isLoading is true.
 */
package com.zenlario.app.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.settings.presentation.SettingsUiState
import com.zenlario.app.features.settings.presentation.SettingsViewModel

/**
 * Each value and callback pair is controlled, so a field shows only what the caller passes back; a
 * callback that drops input leaves the field unchanged.
 */
@Composable
internal fun SettingsCardContent(
    monthlyFee: String, onMonthlyFeeChange: (String) -> Unit,
    totalSeats: String, onTotalSeatsChange: (String) -> Unit,
    gracePeriodDays: String, onGracePeriodDaysChange: (String) -> Unit,
    studentRenewalMode: String, onRenewalModeChange: (String) -> Unit,
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium), modifier = Modifier.fillMaxWidth()) {
        Text("General Preferences", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
        // KeyboardType.Number only picks the soft keyboard layout, so pasted or hardware-typed
        // non-digit text can still reach onMonthlyFeeChange.
        OneSpaceTextField(value = monthlyFee, onValueChange = onMonthlyFeeChange, label = "Default Monthly Fee (₹)", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
        OneSpaceTextField(value = totalSeats, onValueChange = onTotalSeatsChange, label = "Total Workspace Seats", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
        OneSpaceTextField(value = gracePeriodDays, onValueChange = onGracePeriodDaysChange, label = "Seat Release Grace Period (Days)", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))

        Column(verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxWidth()) {
            // remember keeps the open flag across recompositions, but it resets to closed when
            // this composable leaves composition.
            var isMenuExpanded by remember { mutableStateOf(false) }
            // Any value other than exactly "continue" or "fresh" shows as Ask Every Time. For
            // example, "Fresh" with a capital F falls to the else branch.
            val modeLabel = when (studentRenewalMode) { "continue" -> "Always Continue Existing Cycle"; "fresh" -> "Always Start Fresh Cycle"; else -> "Ask Every Time" }
            Text("Default Student Renewal Mode", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(4.dp))
            // The whole box is the click target that opens the menu, and the DropdownMenu is
            // placed inside it so the menu anchors to the box.
            Box(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(SpacingTokens.small)).clickable { isMenuExpanded = true }.padding(SpacingTokens.medium), contentAlignment = Alignment.TopStart) {
                Text(modeLabel, color = MaterialTheme.colorScheme.onSurface)
                DropdownMenu(expanded = isMenuExpanded, onDismissRequest = { isMenuExpanded = false }) {
                    // Picking an item reports the stored code, not the label, and then closes the
                    // menu. These labels must stay in step with the when above, or the box text
                    // will differ from the chosen item.
                    listOf("ask" to "Ask Every Time", "continue" to "Always Continue Existing Cycle", "fresh" to "Always Start Fresh Cycle").forEach { (v, label) ->
                        DropdownMenuItem(text = { Text(label) }, onClick = { onRenewalModeChange(v); isMenuExpanded = false })
                    }
                }
            }
        }
        // The click reads the four strings as they are at that moment, so unsaved edits are sent
        // as typed.
        OneSpaceButton(text = "Save Preferences", onClick = { viewModel.savePreferences(monthlyFee, totalSeats, gracePeriodDays, studentRenewalMode) }, modifier = Modifier.fillMaxWidth(), state = if (uiState.isLoading) OneSpaceButtonState.Loading else OneSpaceButtonState.Normal)
    }
}
