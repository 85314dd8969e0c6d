/*
 * Holds a shift's name, its assigned student count and a nullable list of other shifts.
 */
package com.zenlario.app.core.network

data class DeleteShiftInfoResponse(
    val success: Boolean,
    val shift_name: String,
    val assigned_students_count: Int,
    val other_shifts: List<OtherShiftDto>?
)
