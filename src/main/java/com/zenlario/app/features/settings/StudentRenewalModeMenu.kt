/*
 * Lists three renewal modes as dropdown items, and each click stores a lowercase key in the shared
 * mode state and closes the menu.
 */
package com.zenlario.app.features.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun ColumnScope.StudentRenewalModeMenu(
    studentRenewalMode: MutableState<String>,
    expanded: MutableState<Boolean>,
) {
    // Labels differ from the stored keys: choosing Ask stores ask, which UpdateSettingsAction
    // later sends to the view model unchanged.
    DropdownMenuItem(
        text = { Text("Ask") },
        onClick = {
            studentRenewalMode.value = "ask"
            expanded.value = false
        },
    )
    DropdownMenuItem(
        text = { Text("Continue") },
        onClick = {
            studentRenewalMode.value = "continue"
            expanded.value = false
        },
    )
    DropdownMenuItem(
        text = { Text("Fresh") },
        onClick = {
            studentRenewalMode.value = "fresh"
            expanded.value = false
        },
    )
}
