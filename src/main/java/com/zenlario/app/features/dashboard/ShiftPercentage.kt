/*
 * Returns the wrapped shift model's percentage, reading it afresh on each invocation.
 */
package com.zenlario.app.features.dashboard

import com.zenlario.app.features.dashboard.data.mapper.ShiftStatUiModel

/**
 * Provider for dynamic shift percentage.
 */
internal class ShiftPercentage(private val shift: ShiftStatUiModel) : () -> Float {
    override fun invoke(): Float = shift.percentage
}
