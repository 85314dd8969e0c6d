package com.zenlario.app.core.architecture

/** Outcome of a repository call: the data, the mapped exception, or work still running. */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    data class Error(val exception: Exception) : ResultWrapper<Nothing>()
    object Loading : ResultWrapper<Nothing>()
}
