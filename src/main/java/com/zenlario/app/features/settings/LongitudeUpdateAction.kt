/*
 * Writes each edited longitude text into the shared state as typed, without parsing.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class LongitudeUpdateAction(
    private val longitude: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        longitude.value = it
    }
}
