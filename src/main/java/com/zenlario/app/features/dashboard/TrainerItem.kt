/*
 * Renders the lazy-list row at a given index as a TrainerCard and wires its callbacks to the
 * shared screen state. The trainer is read from items by index. Edit stores that trainer in
 * editingTrainer, and delete launches the API delete that later updates the snack and trainer
 * states.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope

class TrainerItem(
    private val items: List<GymTrainer>,
    private val colors: OneSpaceColors,
    private val editingTrainer: MutableState<GymTrainer?>,
    private val coroutineScope: CoroutineScope,
    private val gymApiService: GymApiService,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val trainers: MutableState<List<GymTrainer>>
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
      val trainer = items[index]
      // The callback is remembered per trainer, so the same instance survives recompositions until
      // the row's trainer changes.
      val onEdit = remember(trainer) { SetEditingTrainerAction(trainer, editingTrainer) }
      // This callback is rebuilt on every composition; it holds only references, so the states it
      // writes stay shared with the screen.
      val onDelete =
          DeleteTrainerClick(
              coroutineScope,
              gymApiService,
              trainer,
              snackMsg,
              snackIsError,
              isLoading,
              errorMsg,
              trainers
          )
      TrainerCard(
          t = trainer,
          colors = colors,
          onEdit = onEdit,
          onDelete = onDelete
      )
    }
}
