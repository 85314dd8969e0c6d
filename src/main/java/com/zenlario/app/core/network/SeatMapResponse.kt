/*
 * Whole seat map reply: seat counts, seat cells, students without a seat, and optional workspace
 * type and beds per room.
 */
package com.zenlario.app.core.network

data class SeatMapResponse(
    val success: Boolean,
    val total_seats: Int,
    val occupied_count: Int,
    val available_count: Int,
    val seats: List<SeatGridItemDto>?,
    val unassigned_students: List<SeatStudentDto>?,
    val workspace_type: String? = null,
    val beds_per_room: Int? = null
)
