/*
 * A no-argument callback that, when invoked, writes its member into the shared paid dialog state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class PaidDialogAction(
    private val member: GymMember,
    private val showPaidDialog: MutableState<GymMember?>
) : () -> Unit {
    override fun invoke() {
        showPaidDialog.value = member
    }
}
