/*
 * Collects UI events and shows each ShowSnackbar event's message as a long toast on the given
 * context.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import android.widget.Toast

import com.zenlario.app.core.architecture.UiEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows ShowSnackbar events from the ViewModel as long toasts.
 */
internal class ShowSnackbarToastCollector(
    private val context: Context
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        // Every other UiEvent type falls through this check, so this collector shows nothing for
        // it.
        if (value is UiEvent.ShowSnackbar) {
            Toast.makeText(context, value.message, Toast.LENGTH_LONG).show()
        }
    }
}
