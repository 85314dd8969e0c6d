/*
 * Dismiss action that sets the given expanded flag false; the payment-mode menu reuses it too.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymMarkPaidDialogClosePlanMenu(
    private val planExpanded: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        planExpanded.value = false
    }

}
