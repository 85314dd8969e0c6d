package com.zenlario.app.core.architecture

/** One-shot events a view model sends to its screen. */
sealed class UiEvent {
    data class ShowSnackbar(val message: String) : UiEvent()
    data class ShowToast(val message: String) : UiEvent()
    data class Navigate(val route: String) : UiEvent()
    object NavigateBack : UiEvent()
    object NavigateBackSuccess : UiEvent()
    object NavigateBackCancel : UiEvent()
}
