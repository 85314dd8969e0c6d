/*
 * Callback object that collapses a dropdown by writing false to its shared expanded flag.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

class CloseDropdownAction(
    private val dropdownExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        this.dropdownExpanded.value = false
    }
}
