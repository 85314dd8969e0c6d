package com.zenlario.app.features.seatmap

import androidx.compose.runtime.MutableState

internal class CapacityToggleClick(
    private val isCapacityExpandedDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Writing the state recomposes whatever reads the expanded flag.
        isCapacityExpandedDelegate.value = !isCapacityExpandedDelegate.value
    }
}
