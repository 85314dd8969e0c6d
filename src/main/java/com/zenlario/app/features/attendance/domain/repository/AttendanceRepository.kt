/*
 * Declares the attendance log data source: logs by day offset, or queried with filter, shift,
 * search and paging.
 */
package com.zenlario.app.features.attendance.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper

interface AttendanceRepository {
    suspend fun getLogs(dayOffset: Int): ResultWrapper<List<AttendanceLogEntity>>
    /**
     * Unlike getLogs, this returns the counts together with the logs.
     */
    suspend fun queryLogs(
        filter: String,
        shift: String,
        search: String,
        page: Int,
        limit: Int
    ): ResultWrapper<AttendanceLogsWrapper>
}
