/*
 * Holds the seat map screen's state as read-only values: seat counts, the seat grid and unassigned
 * students from network DTOs, the full student list, plus dialog flags, search and filter text, a
 * pending assignment and QR code fields.
 */
package com.zenlario.app.features.seatmap.presentation

import com.zenlario.app.core.network.SeatGridItemDto
import com.zenlario.app.core.network.SeatStudentDto
import com.zenlario.app.features.students.domain.repository.StudentEntity

/**
 * Each field has its own default, so nothing here ties occupiedCount plus availableCount to
 * totalSeats: by default that is 0 + 0 against 100. updatedTotalSeats holds raw text rather than
 * an Int.
 */
data class SeatMapUiState(
    val totalSeats: Int = 100,
    val occupiedCount: Int = 0,
    val availableCount: Int = 0,
    val seats: List<SeatGridItemDto> = emptyList(),
    val unassignedStudents: List<SeatStudentDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    // UI state
    val selectedSeat: SeatGridItemDto? = null,
    val showAssignDialog: Boolean = false,
    val showReleaseDialog: Boolean = false,
    val showSettingsDialog: Boolean = false,
    val updatedTotalSeats: String = "",
    val isActionLoading: Boolean = false,
    val allStudents: List<StudentEntity> = emptyList(),
    val isLoadingAllStudents: Boolean = false,
    val searchQuery: String = "",
    val gridSearchQuery: String = "",
    val selectedStatusFilter: String = "All",
    val selectedShiftFilter: String? = null,
    // QR Code states
    val qrSeatNumber: Int? = null,
    val qrToken: String? = null,
    val qrUrl: String? = null,
    val qrCodeLoading: Boolean = false,
    val qrCodeError: String? = null,
    val showUnassignedPanel: Boolean = false,
    val pendingAssignStudentId: String? = null,
    val pendingAssignStudentName: String? = null,
    // Workspace type
    val workspaceType: String = "library",
    val bedsPerRoom: Int = 4,
)
