/*
 * Zero-argument callback that clears the shared shift filter by writing null into its state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

class ClearShiftFilter(
    private val selectedShiftFilter: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        selectedShiftFilter.value = null
    }
}
