/*
 * Acts as a no-argument submit callback. A blank or whitespace-only name does nothing; otherwise
 * onSubmit receives the trimmed name and the current type key.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class TypeSubmitAction(
    private val onSubmit: (String, String) -> Unit,
    private val name: MutableState<String>,
    private val selectedType: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        if (name.value.isBlank()) {
            return
        }
        onSubmit.invoke(name.value.trim(), selectedType.value)
    }
}
