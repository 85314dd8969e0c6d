/*
 * A no-argument callback that closes the assign picker by setting its shared flag to false.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.runtime.MutableState

/* ── Hides the assign picker ── */
internal class SeatMapHideAssignPicker(
    private val showAssignPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAssignPicker.value = false
    }
}
