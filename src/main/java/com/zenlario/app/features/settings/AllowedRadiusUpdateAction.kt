/*
 * Writes each edited radius text, unparsed and unvalidated, into the shared state holder.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class AllowedRadiusUpdateAction(
    private val allowedRadius: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        allowedRadius.value = it
    }
}
