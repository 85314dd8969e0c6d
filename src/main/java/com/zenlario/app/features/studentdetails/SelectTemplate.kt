/*
 * Picking a template stores its index and copies its text into the shared message state, so the
 * editable message starts from that template.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState

internal class SelectTemplate(
    private val index: Int,
    private val text: String,
    private val selectedIndexState: MutableState<Int>,
    private val currentMessageState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedIndexState.value = index
        currentMessageState.value = text
    }
}
