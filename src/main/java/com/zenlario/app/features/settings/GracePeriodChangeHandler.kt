/*
 * Writes each edited text value, unparsed, into the shared grace-period state it was given.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class GracePeriodChangeHandler(
    private val gracePeriod: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        gracePeriod.value = value
    }
}
