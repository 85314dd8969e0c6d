/*
 * Draws the trainer field's dropdown arrow from the trainer expanded state. It reads that state
 * during composition, so any change to it recomposes the icon with the matching open or closed
 * look.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberTrainerTrailingIcon(
    private val trainerExpandedState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = trainerExpandedState.value)
    }
}
