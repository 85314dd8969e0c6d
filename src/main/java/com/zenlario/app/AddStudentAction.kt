/*
 * Opens the AddEditStudent screen with no student selected, by writing two shared state holders.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class AddStudentAction(
    private val selectedStudentId: MutableState<String>,
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The shared selection is emptied before the screen switches, so AddEditStudent opens with
        // an empty ID.
        selectedStudentId.value = ""
        currentScreen.value = "AddEditStudent"
    }
}
