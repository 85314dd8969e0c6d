/*
 * Clears the snackbar message by setting the shared snack state to null.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

class ClearSnackMessage(private val snackMsg: MutableState<String?>) :
    () -> kotlin.Unit {
  override fun invoke() {
    snackMsg.value = null
  }
}
