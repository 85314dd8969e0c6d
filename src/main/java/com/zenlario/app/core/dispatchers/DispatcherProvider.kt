/*
 * Abstracts the four coroutine dispatchers; DefaultDispatcherProvider answers each with the
 * matching Dispatchers singleton.
 */
package com.zenlario.app.core.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides coroutine dispatchers.
 */
interface DispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val unconfined: CoroutineDispatcher
}
