/*
 * Copies each new notes text it receives into the shared notes state, replacing the old value.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

private class GymMarkPaidNotesChanged(private val notes: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        notes.value = value
    }
}
