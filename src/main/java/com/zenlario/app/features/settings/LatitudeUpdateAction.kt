/*
 * Writes each edited latitude text into the shared state as typed, without parsing.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class LatitudeUpdateAction(
    private val latitude: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        latitude.value = it
    }
}
