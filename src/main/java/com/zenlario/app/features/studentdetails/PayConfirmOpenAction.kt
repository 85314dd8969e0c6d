/*
 * Opens the pay dialog with a success haptic, after first clearing the shared in-progress flag.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType

class PayConfirmOpenAction(
    private val haptics: HapticFeedbackProvider,
    private val isPayInProgress: MutableState<Boolean>,
    private val showPayDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        haptics.trigger(OneSpaceHapticType.Success)
        // Clears any in-progress state left from an earlier pay attempt before the dialog is shown
        // again.
        isPayInProgress.value = false
        showPayDialog.value = true
    }
}
