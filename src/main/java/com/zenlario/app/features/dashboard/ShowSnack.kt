package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

/**
 * A new message replaces any shown one. Only the Dismiss action sets it back to null, so it stays
 * until then.
 */
internal fun showSnack(snackMsg: MutableState<String?>, snackIsError: MutableState<Boolean>, msg: String, isError: Boolean = false) {
    snackMsg.value = msg
    snackIsError.value = isError
}
