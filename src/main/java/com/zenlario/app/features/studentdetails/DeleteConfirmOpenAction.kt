/*
 * Opens the delete confirmation by playing an error haptic and setting the shared flag, which
 * DeleteConfirmButton and DeleteDismissButton later clear.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType

class DeleteConfirmOpenAction(
    private val haptics: HapticFeedbackProvider,
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        haptics.trigger(OneSpaceHapticType.Error)
        showDeleteConfirm.value = true
    }
}
