package com.zenlario.app.core.architecture

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** View model with a one-shot event stream; [sendEvent] may be called from any thread, in or out of a coroutine. */
abstract class BaseViewModel : ViewModel() {
    private val eventChannel = Channel<UiEvent>(Channel.UNLIMITED)

    val uiEvent: Flow<UiEvent> = eventChannel.receiveAsFlow()

    fun sendEvent(event: UiEvent) {
        eventChannel.trySend(event)
    }
}
