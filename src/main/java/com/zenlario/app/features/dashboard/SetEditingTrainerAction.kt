/*
 * Marks a trainer as the one being edited by storing it in shared state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

class SetEditingTrainerAction(
    private val trainer: GymTrainer,
    private val editingTrainer: MutableState<GymTrainer?>
) : () -> kotlin.Unit {
  override fun invoke() {
    editingTrainer.value = trainer
  }
}
