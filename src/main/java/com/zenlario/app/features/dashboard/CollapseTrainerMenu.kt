/*
 * Closes the trainer dropdown by setting the shared expanded state to false.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class CollapseTrainerMenu(private val trainerExpanded: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        trainerExpanded.value = false
    }
}
