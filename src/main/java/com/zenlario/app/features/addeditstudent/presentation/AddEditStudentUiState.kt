/*
 * Holds the add/edit student form as plain strings, together with the shift choices, edit-mode
 * identity, loading flags and the outcome of the latest submit action.
 */
package com.zenlario.app.features.addeditstudent.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.network.ShiftStatDto

/**
 * Starts as a blank "new" student with actionState already Success(Unit), so the screen opens
 * without a pending or failed action.
 */
data class AddEditStudentUiState(
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val seatNumber: String = "",
    val shiftId: String = "",
    val studentType: String = "new",
    val startDate: String = "",
    val joinDate: String = "",
    val lastPaidDate: String = "",
    val shifts: List<ShiftStatDto> = emptyList(),
    val isEditMode: Boolean = false,
    val studentId: String = "",
    val isLoading: Boolean = false,
    val isActionLoading: Boolean = false,
    val error: String? = null,
    val actionState: OneSpaceUiState<Unit> = OneSpaceUiState.Success(Unit)
)
