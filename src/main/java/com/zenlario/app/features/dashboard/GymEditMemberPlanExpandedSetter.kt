/*
 * Callback that copies the requested expanded flag into the plan dropdown state, which opens or
 * closes that menu.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberPlanExpandedSetter(
    private val planExpandedState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        planExpandedState.value = it
    }
}
