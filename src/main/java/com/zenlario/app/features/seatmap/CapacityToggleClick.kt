/*
 * Click handler that flips the shared capacity-expanded flag between true and false on each
 * invocation.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.runtime.MutableState

internal class CapacityToggleClick(
    private val isCapacityExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isCapacityExpanded.value = !isCapacityExpanded.value
    }
}
