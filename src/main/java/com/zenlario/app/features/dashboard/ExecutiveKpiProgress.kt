/*
 * Wraps a fixed float and returns that same value on every invocation.
 */
package com.zenlario.app.features.dashboard

internal class ExecutiveKpiProgress(private val progress: Float) : () -> Float {
    override fun invoke(): Float = progress
}
