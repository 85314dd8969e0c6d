package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

/** Edits draft field state during creation or editing. */
internal class SetShiftFee(
    private val shiftFee: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Raw text is kept; SaveShift turns unparseable text into 0.0.
        shiftFee.value = it
    }
}
