/*
 * One seat cell: its number, occupancy, an optional student, and occupant and shift lists that
 * default to empty.
 */
package com.zenlario.app.core.network

data class SeatGridItemDto(
    val seat_number: Int,
    val is_occupied: Boolean,
    val student: SeatStudentDto?,
    val status: String? = "available",
    val occupants: List<SeatOccupantDto>? = emptyList(),
    val shifts: List<SeatShiftSlotDto>? = emptyList()
)
