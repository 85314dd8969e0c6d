/*
 * Stores the warning-limit text exactly as typed; it is parsed only when saving.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class WarningLimitChange(
    private val warningLimit: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(
        it: String,
    ) {
            warningLimit.value = it
    }
}
