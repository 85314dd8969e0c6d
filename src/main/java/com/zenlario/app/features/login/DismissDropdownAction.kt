/*
 * Closes a dropdown by setting the shared expanded flag it holds to false.
 */
package com.zenlario.app.features.login

import androidx.compose.runtime.MutableState

private class DismissDropdownAction(
    private val dropdownExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        dropdownExpanded.value = false
    }
}
