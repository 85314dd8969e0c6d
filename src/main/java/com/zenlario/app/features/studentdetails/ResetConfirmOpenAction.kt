/*
 * Opens the reset confirmation with a long-press haptic and sets the shared flag, which
 * ResetDismissButton clears.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType

class ResetConfirmOpenAction(
    private val haptics: HapticFeedbackProvider,
    private val showResetConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        haptics.trigger(OneSpaceHapticType.LongPress)
        showResetConfirm.value = true
    }
}
