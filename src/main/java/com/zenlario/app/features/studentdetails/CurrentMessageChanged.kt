/*
 * Text-change callback that writes each new value straight into the shared message state,
 * replacing the old text.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState

internal class CurrentMessageChanged(
    private val currentMessageState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { currentMessageState.value = it }
}
