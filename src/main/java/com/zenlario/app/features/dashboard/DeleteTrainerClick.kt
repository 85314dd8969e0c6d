/*
 * Click handler that starts a trainer delete without blocking the caller. It launches
 * DeleteTrainerAction in the given scope and returns at once, so the outcome arrives later through
 * the shared snack, loading, error and trainer states.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteTrainerClick(
    private val scope: CoroutineScope,
    private val gymApiService: GymApiService,
    private val trainer: GymTrainer,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val trainers: MutableState<List<GymTrainer>>
) : () -> kotlin.Unit {
  override fun invoke() {
    // The launched job belongs to scope, so cancelling that scope also cancels a delete still in
    // flight.
    scope.launch(
        block =
            DeleteTrainerAction(
                gymApiService,
                trainer,
                snackMsg,
                snackIsError,
                isLoading,
                errorMsg,
                trainers
            )
    )
  }
}
