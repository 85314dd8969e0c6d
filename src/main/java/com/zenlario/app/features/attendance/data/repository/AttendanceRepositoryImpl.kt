/*
 * Loads attendance logs from a remote attendance service, caches them in a local database, and
 * serves the cache when loading throws. getLogs fetches one page of up to 50 records, stores it
 * under the given day offset, and maps each DTO to a domain entity. If that throws, it reads the
 * cached rows back through mapLocalToEntity. queryLogs is an uncached, paged query that also
 * returns summary counts and reports failures as errors. Both run on the injected IO dispatcher.
 * When no attendance service is supplied, getLogs returns an empty list and queryLogs returns an
 * error.
 */
package com.zenlario.app.features.attendance.data.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.database.AttendanceDao
import com.zenlario.app.core.database.AttendanceLocalEntity
import com.zenlario.app.core.network.ApiAttendanceRecordDto
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.AttendanceApiService
import com.zenlario.app.core.network.DashboardApiService
import com.zenlario.app.features.attendance.domain.repository.AttendanceLogEntity
import com.zenlario.app.features.attendance.domain.repository.AttendanceLogsWrapper
import com.zenlario.app.features.attendance.domain.repository.AttendanceRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The attendance service is optional, and each public method checks it before making any remote
 * call. ioDispatcher defaults to Dispatchers.IO.
 */
class AttendanceRepositoryImpl(
    private val dashboardApiService: DashboardApiService,
    private val attendanceDao: AttendanceDao,
    private val attendanceApiService: AttendanceApiService? = null,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AttendanceRepository {

    /**
     * The result is always Success. A remote failure, or a failure while writing the cache, falls
     * through to the catch block, which reads the cache for the same dayOffset.
     */
    override suspend fun getLogs(dayOffset: Int): ResultWrapper<List<AttendanceLogEntity>> = withContext(ioDispatcher) {
        try {
            // ✅ Use rich API when available
            if (attendanceApiService != null) {
                // The day offset only picks between two server filters: 0 gives "today", and any
                // other value, such as -1 or 3, gives "all". The records are still cached under
                // the offset that was passed in.
                val dateFilter = if (dayOffset == 0) "today" else "all"
                val response = attendanceApiService.getAttendanceLogs(
                    filter = dateFilter,
                    shift = "",
                    search = "",
                    page = 1,
                    limit = 50
                )
                // A null attendance list counts as empty. For offset 0 this means replaceAll runs
                // with no rows.
                val records = response.attendance ?: emptyList()
                
                // Cache locally
                val localRecords = records.map { dtoToLocalEntity(it, dayOffset) }
                // Today's cached rows are replaced as a set, so records missing from a new
                // response drop out. Other offsets only insert, and an empty response leaves their
                // existing rows as they were.
                if (dayOffset == 0) {
                    attendanceDao.replaceAll(dayOffset, localRecords)
                } else {
                    if (localRecords.isNotEmpty()) {
                        attendanceDao.insertAttendanceLogs(localRecords)
                    }
                }

                // The returned list is mapped straight from the DTOs, not read back from the
                // cache, so it keeps fields that the cache does not store.
                return@withContext ResultWrapper.Success(records.map { dto ->
                    AttendanceLogEntity(
                        id = dto.id,
                        studentName = dto.student_name,
                        studentId = dto.student_id,
                        seatNumber = dto.seat_number,
                        entryTime = dto.entry_time,
                        exitTime = dto.exit_time,
                        duration = dto.duration,
                        status = dto.status,
                        date = dto.date,
                        shiftName = dto.shift_name
                    )
                })
            }

            // No API service: nothing to load
            ResultWrapper.Success(emptyList())
        } catch (e: Exception) {
            // On failure, fall back to the cached logs
            val localRecords = attendanceDao.getAttendanceLogs(dayOffset)
            // An empty cache also gives Success with an empty list, so callers cannot tell a
            // failed load from a day with no logs.
            if (localRecords.isEmpty()) {
                ResultWrapper.Success(emptyList())
            } else {
                ResultWrapper.Success(localRecords.map { mapLocalToEntity(it) })
            }
        }
    }

    override suspend fun queryLogs(
        filter: String,
        shift: String,
        search: String,
        page: Int,
        limit: Int
    ): ResultWrapper<AttendanceLogsWrapper> = withContext(ioDispatcher) {
        try {
            // A missing service is thrown inside the try, so it comes back as an Error in the same
            // way as a network failure.
            val service = attendanceApiService ?: throw IllegalStateException("AttendanceApiService not provided")
            val response = service.getAttendanceLogs(
                filter = filter,
                shift = shift,
                search = search,
                page = page,
                limit = limit
            )
            
            val records = response.attendance ?: emptyList()
            ResultWrapper.Success(
                AttendanceLogsWrapper(
                    logs = records.map { dto ->
                         AttendanceLogEntity(
                            id = dto.id,
                            studentName = dto.student_name,
                            studentId = dto.student_id,
                            seatNumber = dto.seat_number,
                            entryTime = dto.entry_time,
                            exitTime = dto.exit_time,
                            duration = dto.duration,
                            status = dto.status,
                            date = dto.date,
                            shiftName = dto.shift_name
                        )
                    },
                    totalRegistered = response.total_registered,
                    presentCount = response.present_count,
                    absentCount = response.absent_count
                )
            )
        } catch (e: Exception) {
            // Unlike getLogs, this method has no cache fallback; the exception is handed to the
            // parser and returned as an Error.
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Both localId and remoteId take dto.id. isCheckIn is true only when the status equals
     * "inside" ignoring case. Only entry_time is stored, so exit time and duration are lost.
     */
    private fun dtoToLocalEntity(dto: ApiAttendanceRecordDto, dayOffset: Int): AttendanceLocalEntity {
        return AttendanceLocalEntity(
            localId = dto.id,
            remoteId = dto.id,
            studentName = dto.student_name,
            timestamp = dto.entry_time,
            isCheckIn = dto.status.lowercase() == "inside",
            seatNumber = dto.seat_number,
            dayOffset = dayOffset
        )
    }

    /**
     * Rebuilds a partial entity: studentId, date and shiftName are empty, and duration is "--".
     * For example, a check-in row with seat "12" and timestamp "09:00" gives seat "Seat 12", entry
     * "09:00", exit "--" and status "inside".
     */
    private fun mapLocalToEntity(local: AttendanceLocalEntity): AttendanceLogEntity {
        return AttendanceLogEntity(
            id = local.localId,
            studentName = local.studentName,
            studentId = "",
            seatNumber = "Seat ${local.seatNumber}",
            entryTime = if (local.isCheckIn) local.timestamp else "--",
            exitTime = if (!local.isCheckIn) local.timestamp else "--",
            duration = "--",
            status = if (local.isCheckIn) "inside" else "exited",
            date = "",
            shiftName = ""
        )
    }
}
