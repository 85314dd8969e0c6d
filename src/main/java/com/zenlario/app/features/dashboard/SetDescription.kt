/*
 * Text-change callback that passes each new value with the description state to setDescription.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

private class SetDescription(
    private val description: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        setDescription(description, it)
    }
}
