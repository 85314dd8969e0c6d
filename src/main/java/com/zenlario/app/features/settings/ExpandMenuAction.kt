/*
 * Opens a menu when invoked by writing true into its shared expanded state.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class ExpandMenuAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
