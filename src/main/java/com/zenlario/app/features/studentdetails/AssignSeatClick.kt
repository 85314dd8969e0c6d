/*
 * Click handler that fires a navigation haptic, prefills the seat input and opens the assign-seat
 * dialog through shared Compose state.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.features.students.data.mapper.StudentUiModel

internal class AssignSeatClick(
    private val haptics: HapticFeedbackProvider,
    private val student: StudentUiModel,
    private val seatInputState: MutableState<String>,
    private val showAssignSeatDialogState: MutableState<Boolean>
) : () -> Unit {
    /**
     * Removing "Seat #" and trimming turns "Seat # 12" into "12"; the input is filled before the
     * dialog opens.
     */
    override fun invoke() { haptics.trigger(OneSpaceHapticType.Navigation); seatInputState.value = student.seatLabel.replace("Seat #", "").trim(); showAssignSeatDialogState.value = true }
}
