/*
 * Takes a student ID, stores it unchanged in the shared selection state, then switches the current
 * screen to Details.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class StudentSelectedHandler(
    private val selectedStudentId: MutableState<String>,
    private val currentScreen: MutableState<String>
) : (String) -> Unit {
    override fun invoke(studentId: String) {
        selectedStudentId.value = studentId
        currentScreen.value = "Details"
    }
}
