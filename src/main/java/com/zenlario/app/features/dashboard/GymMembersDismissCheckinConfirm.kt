/*
 * A no-argument callback that sets the pending check-in member to null, closing the confirmation
 * dialog.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

// Closes the check-in confirmation dialog
internal class GymMembersDismissCheckinConfirm(
    private val showCheckinConfirm: MutableState<GymMember?>
) : Function0<Unit> {
    override fun invoke() {
        showCheckinConfirm.value = null
    }

}
