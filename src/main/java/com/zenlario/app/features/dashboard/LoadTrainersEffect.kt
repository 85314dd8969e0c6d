/*
 * Suspend block that ignores its scope argument and runs loadTrainers once with the shared
 * loading, error and trainer states; its shape matches the suspend CoroutineScope block that
 * launch expects.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope

class LoadTrainersEffect(
    private val gymApiService: GymApiService,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val trainers: MutableState<List<GymTrainer>>
) : suspend (CoroutineScope) -> kotlin.Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    loadTrainers(gymApiService, isLoading, errorMsg, trainers)
  }
}
