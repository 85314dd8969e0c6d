package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

/** Edits draft field state during creation or editing. */
internal class SetShiftName(
    private val shiftName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Stored as typed; SaveShift passes the name on unchanged.
        shiftName.value = it
    }
}
