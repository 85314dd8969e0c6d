/*
 * Closes a menu when invoked by writing false into its shared expanded state.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class CollapseMenuAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
