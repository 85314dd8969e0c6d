/*
 * Deletes one trainer through the API and reports the outcome in the shared snackbar state. On
 * success it reloads the list through loadTrainers, which receives the same loading, error and
 * trainer states. On failure the list is left as it was.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.GymApiService
import kotlinx.coroutines.CoroutineScope

class DeleteTrainerAction(
    private val gymApiService: GymApiService,
    private val trainer: GymTrainer,
    private val snackMsg: MutableState<String?>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val trainers: MutableState<List<GymTrainer>>
) : suspend (CoroutineScope) -> kotlin.Unit {
  override suspend fun invoke(scope: CoroutineScope) {
      try {
        val resp = gymApiService.deleteGymTrainer(trainer.id)
        val body = resp.replyJson()
        // The server's "message" field wins; without one, the text falls back to "Deleted" or
        // "Failed" by the response status.
        val msg = body.optString("message", if (resp.isSuccessful) "Deleted" else "Failed")
        showSnack(snackMsg, snackIsError, msg, !resp.isSuccessful)
        if (resp.isSuccessful) loadTrainers(gymApiService, isLoading, errorMsg, trainers)
      } catch (e: Exception) {
        // A thrown exception shows as an error snack, and "Error" is used when the exception has
        // no message.
        showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
      }
    }
}
