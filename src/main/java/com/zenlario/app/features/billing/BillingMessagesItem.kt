/*
 * Shows the billing error and success messages from the current UI state as snackbars, and four
 * seconds after each appears sends ClearMessages to the view model so it disappears.
 */
package com.zenlario.app.features.billing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

import com.zenlario.app.core.designsystem.components.OneSpaceSnackbar
import com.zenlario.app.core.designsystem.components.OneSpaceSnackbarType
import com.zenlario.app.features.billing.presentation.BillingIntent
import com.zenlario.app.features.billing.presentation.BillingUiState
import com.zenlario.app.features.billing.presentation.BillingViewModel

import kotlinx.coroutines.delay

@Composable
fun LazyItemScope.BillingMessagesItem(uiState: State<BillingUiState>, viewModel: BillingViewModel) {
    val state = uiState.value
    state.errorMessage?.let { error ->
        OneSpaceSnackbar(message = error, type = OneSpaceSnackbarType.Error)
        // Dismiss the message after a few seconds
        LaunchedEffect(error) {
            // The effect is keyed on the message text, so a different message restarts the
            // four-second timer, while the same text staying in state does not.
            delay(4000)
            viewModel.onIntent(BillingIntent.ClearMessages)
        }
    }
    // Error and success are checked separately, so both snackbars can show at once, each with its
    // own timer.
    state.successMessage?.let { success ->
        OneSpaceSnackbar(message = success, type = OneSpaceSnackbarType.Success)
        LaunchedEffect(success) {
            delay(4000)
            viewModel.onIntent(BillingIntent.ClearMessages)
        }
    }
}
