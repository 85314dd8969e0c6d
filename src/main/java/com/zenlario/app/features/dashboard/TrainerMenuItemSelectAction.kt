/*
 * Stores the clicked trainer's id as the shared selection and closes the menu; the box then shows
 * that trainer's name.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class TrainerMenuItemSelectAction(
    private val trainer: GymTrainer,
    private val selectedTrainerId: MutableState<String>,
    private val trainerExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedTrainerId.value = trainer.id
        trainerExpanded.value = false
    }
}
