/*
 * Callback object that expands a dropdown by writing true to its shared expanded flag.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

class OpenDropdownAction(
    private val dropdownExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        this.dropdownExpanded.value = true
    }
}
