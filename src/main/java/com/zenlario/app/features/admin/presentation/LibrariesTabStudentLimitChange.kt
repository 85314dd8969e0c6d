package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

/**
 * Schüler-Limit-Wert in Individuellen Preis Dialog auf [value] setzen.
 */
class LibrariesTabStudentLimitChange(
    private val customStudentLimit: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Text is kept unparsed; save turns non-integer input into null.
        customStudentLimit.value = value
    }
}
