/*
 * Text-change callback that passes each new name with its state to setPlanName.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

private class SetPlanName(
    private val planName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        setPlanName(planName, it)
    }
}
