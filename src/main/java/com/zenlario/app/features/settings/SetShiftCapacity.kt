package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

/** Edits draft field state during creation or editing. */
internal class SetShiftCapacity(
    private val shiftCapacity: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Raw text is kept; SaveShift turns non-integer text into null.
        shiftCapacity.value = it
    }
}
