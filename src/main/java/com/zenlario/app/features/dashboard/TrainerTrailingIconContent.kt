/*
 * Shows the standard dropdown arrow for the trainer field, reading the expanded state so the icon
 * recomposes and flips whenever the menu opens or closes.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class TrainerTrailingIconContent(private val trainerExpanded: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = trainerExpanded.value)
    }
}
