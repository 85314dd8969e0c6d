/*
 * Callback that writes the requested expanded flag into the trainer dropdown state, in the same
 * way the plan dropdown's setter works.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberTrainerExpandedSetter(
    private val trainerExpandedState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        trainerExpandedState.value = it
    }
}
