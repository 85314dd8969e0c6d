/*
 * A no-argument callback that, when invoked, writes its member into the shared edit dialog state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class EditDialogAction(
    private val member: GymMember,
    private val showEditDialog: MutableState<GymMember?>
) : () -> Unit {
    override fun invoke() {
        showEditDialog.value = member
    }
}
