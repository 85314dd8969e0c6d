/*
 * A dismiss action that clears the shared snackbar message by setting its state to null.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class SnackbarDismiss(private val snackbarMsg: MutableState<String?>) : () -> Unit { override fun invoke() { snackbarMsg.value = null } }
