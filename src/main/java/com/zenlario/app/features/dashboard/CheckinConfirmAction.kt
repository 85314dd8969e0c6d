/*
 * A no-argument callback that, when invoked, writes its member into the shared check-in confirm
 * state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class CheckinConfirmAction(
    private val member: GymMember,
    private val showCheckinConfirm: MutableState<GymMember?>
) : () -> Unit {
    override fun invoke() {
        showCheckinConfirm.value = member
    }
}
