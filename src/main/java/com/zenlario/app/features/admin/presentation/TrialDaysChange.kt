/*
 * Stores each trial-days edit as raw text; conversion to an integer happens when saving.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class TrialDaysChange(
    private val trialDays: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(
        it: String,
    ) {
            trialDays.value = it
    }
}
