/*
 * Holds one page of attendance records with present, absent and registered counts; the record list
 * may be null.
 */
package com.zenlario.app.core.network

data class ApiAttendanceListResponse(
    val success: Boolean,
    val attendance: List<ApiAttendanceRecordDto>?,
    val total_registered: Int,
    val present_count: Int,
    val absent_count: Int,
    val total: Int,
    val page: Int,
    val limit: Int
)
