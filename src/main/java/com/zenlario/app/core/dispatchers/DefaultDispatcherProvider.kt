package com.zenlario.app.core.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Default implementation of [DispatcherProvider].
 * Delegates to the standard Kotlin [Dispatchers] singletons.
 */
class DefaultDispatcherProvider : DispatcherProvider {
    /**
     * These getters return the shared Dispatchers singletons on each access; no dispatcher is
     * created or owned here.
     */
    override val main: CoroutineDispatcher get() = Dispatchers.Main
    override val io get() = Dispatchers.IO
    override val default get() = Dispatchers.Default
    override val unconfined get() = Dispatchers.Unconfined
}
