package com.zenlario.app.core.architecture

/** What a screen section shows: loading, nothing, its data, an error message, or cached data while offline. */
sealed class OneSpaceUiState<out T> {
    object Loading : OneSpaceUiState<Nothing>()
    object Empty : OneSpaceUiState<Nothing>()
    data class Success<out T>(val data: T) : OneSpaceUiState<T>()
    data class Error(val message: String) : OneSpaceUiState<Nothing>()
    data class Offline<out T>(val data: T?) : OneSpaceUiState<T>()
}
