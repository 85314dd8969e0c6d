/*
 * Closes the trainer menu by clearing its expanded state, leaving the selection untouched.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class TrainerExpandedDismissAction(private val trainerExpanded: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        trainerExpanded.value = false
    }
}
