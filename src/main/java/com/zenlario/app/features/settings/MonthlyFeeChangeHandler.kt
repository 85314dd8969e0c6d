/*
 * Writes each edited text value, unparsed, into the shared monthly-fee state it was given.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class MonthlyFeeChangeHandler(
    private val monthlyFee: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        monthlyFee.value = value
    }
}
