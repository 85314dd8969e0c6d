/*
 * Clears the trainer id to empty, which the picker shows as "No Trainer" and submit omits, then
 * closes the menu.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class TrainerMenuClearAction(
    private val selectedTrainerId: MutableState<String>,
    private val trainerExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedTrainerId.value = ""
        trainerExpanded.value = false
    }
}
