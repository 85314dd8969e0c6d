/*
 * Stores the raw text of the extend dialog's day field; the text is parsed only when the extend is
 * confirmed.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

/**
 * Tage-Zähler im Verlängern-Dialog auf [value] setzen.
 */
class LibrariesTabExtendDaysChange(
    private val extendDaysCount: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        extendDaysCount.value = value
    }
}
