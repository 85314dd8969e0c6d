/*
 * Bundles one page of logs with registered, present and absent counts.
 */
package com.zenlario.app.features.attendance.domain.repository

data class AttendanceLogsWrapper(
    val logs: List<AttendanceLogEntity>,
    val totalRegistered: Int,
    val presentCount: Int,
    val absentCount: Int
)
