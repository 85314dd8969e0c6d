/*
 * Wraps the repository's day-offset log lookup as a callable use case.
 */
package com.zenlario.app.features.attendance.domain.usecase

import com.zenlario.app.features.attendance.domain.repository.AttendanceRepository

class GetAttendanceLogsUseCase(private val repository: AttendanceRepository) {
    /**
     * Passes dayOffset through unchanged and returns the repository's result as it is.
     */
    suspend operator fun invoke(dayOffset: Int) = repository.getLogs(dayOffset)
}
