package com.zenlario.app.features.seatmap

import android.content.Context
import android.widget.Toast
import com.zenlario.app.core.architecture.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SeatMapUiEventCollector(
    private val context: Context,
    private val onMessageShown: () -> Unit
) : FlowCollector<UiEvent> {
    /**
     * Only snackbar events are handled: each shows a short toast and then calls onMessageShown. Other
     * events are ignored.
     */
    override suspend fun emit(event: UiEvent) {
        if (event is UiEvent.ShowSnackbar) {
            Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            onMessageShown()
        }
    }
}
