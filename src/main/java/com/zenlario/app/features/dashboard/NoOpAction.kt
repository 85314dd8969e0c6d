package com.zenlario.app.features.dashboard

/** Singleton no-op action */
private object NoOpAction : () -> Unit { override fun invoke() = Unit }
