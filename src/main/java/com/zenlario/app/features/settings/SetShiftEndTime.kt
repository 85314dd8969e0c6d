package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

/** Edits draft field state during creation or editing. */
internal class SetShiftEndTime(
    private val shiftEndTime: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Stored as typed; SaveShift passes the time on as a string.
        shiftEndTime.value = it
    }
}
