/*
 * Dismiss handler for the plan dropdown: it only sets the expanded flag to false and leaves the
 * selected plan as it was.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberCollapsePlanMenu(
    private val planExpandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        planExpandedState.value = false
    }
}
