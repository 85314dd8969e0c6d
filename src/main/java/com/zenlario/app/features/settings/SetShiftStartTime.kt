package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

/** Edits draft field state during creation or editing. */
internal class SetShiftStartTime(
    private val shiftStartTime: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Stored as typed; SaveShift passes the time on as a string.
        shiftStartTime.value = it
    }
}
