/*
 * Keeps a local Room copy of students in step with the students and attendance services. The local
 * table is what callers see, and the server is the authority. getStudents refreshes the table from
 * the server under a mutex: it removes synced rows the server no longer lists and upserts server
 * rows, except those with pending local edits or deletes in progress. Edit, status, seat and
 * delete calls write to the table first, call the server, then either re-read the record through
 * getStudentDetails or write back the snapshot taken before the change. The seat map is cached
 * only in memory and is cleared by the calls that move seats or add students.
 */
package com.zenlario.app.features.students.data.repository

import com.google.gson.Gson
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.database.AttendanceDao
import com.zenlario.app.core.database.PendingActionDao
import com.zenlario.app.core.database.StudentDao
import com.zenlario.app.core.database.StudentLocalEntity
import com.zenlario.app.core.database.SyncStatus
import com.zenlario.app.core.network.AddStudentRequest
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.AssignSeatRequest
import com.zenlario.app.core.network.AttendanceActionRequest
import com.zenlario.app.core.network.AttendanceApiService
import com.zenlario.app.core.network.EditStudentRequest
import com.zenlario.app.core.network.NetworkMonitor
import com.zenlario.app.core.network.ReleaseSeatRequest
import com.zenlario.app.core.network.SeatMapResponse
import com.zenlario.app.core.network.SeatQrResponse
import com.zenlario.app.core.network.StudentActionResponse
import com.zenlario.app.core.network.StudentAttendanceHistoryResponse
import com.zenlario.app.core.network.StudentDto
import com.zenlario.app.core.network.StudentPayRequest
import com.zenlario.app.core.network.StudentsApiService
import com.zenlario.app.features.students.domain.repository.StudentEntity
import com.zenlario.app.features.students.domain.repository.StudentsRepository
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The dispatcher is a constructor parameter so tests can pass their own. Every public call
 * switches to it before touching the DAOs or the services.
 */
class StudentsRepositoryImpl(
    private val studentsApiService: StudentsApiService,
    private val studentDao: StudentDao,
    private val pendingActionDao: PendingActionDao,
    private val networkMonitor: NetworkMonitor,
    private val attendanceApiService: AttendanceApiService,
    private val attendanceDao: AttendanceDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : StudentsRepository {

    private val gson = Gson()
    /**
     * Only getStudents takes this lock. Two forced refreshes therefore never interleave their
     * delete and insert sweeps over the same table.
     */
    private val studentsFetchMutex = Mutex()
    /**
     * Holds ids that deleteStudent has already removed locally while the server delete may still
     * be in flight. It is a synchronized set because deleteStudent and getStudents can run at the
     * same time on IO threads.
     */
    private val recentlyDeletedIds: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * The last successful seat map response, kept in memory only. It starts null, so getSeatMap
     * has nothing to fall back on until one online fetch has succeeded.
     */
    private var cachedSeatMap: SeatMapResponse? = null

    // Maps a StudentDto into a Room entity
    private fun dtoToLocalEntity(dto: StudentDto): StudentLocalEntity {
        // Every row built here is marked SYNCED and stamped with the current time, so a refresh
        // treats it as server-owned. A seat of "--" or null becomes an empty string, for example
        // "12" stays "12" and "--" becomes "". When is_activated is missing, a status containing
        // "pending" in any case gives false, any other status gives true, and a null status gives
        // false.
        return StudentLocalEntity(
            localId = dto.id,
            remoteId = dto.id,
            name = dto.name ?: "",
            email = dto.email ?: "",
            phone = dto.phone ?: "",
            seatNumber = (dto.seat_number ?: "").let { if (it == "--") null else it } ?: "",
            status = dto.status ?: "Active",
            joinDate = dto.join_date ?: "",
            monthlyFee = dto.monthly_fee ?: 0.0,
            syncStatus = SyncStatus.SYNCED,
            fingerprintRegistered = dto.fingerprint_registered ?: false,
            updatedAtLocal = System.currentTimeMillis(),
            shiftId = dto.shift_id ?: "",
            shiftName = dto.shift_name ?: "",
            nextDueDate = dto.next_due_date ?: "N/A",
            lastPaidDate = dto.last_paid_date ?: "N/A",
            daysLeft = dto.days_left ?: 0,
            isPaid = dto.paid,
            qrImage = dto.qr_image,
            isActivated = dto.is_activated ?: (dto.status?.lowercase()?.contains("pending")?.not() ?: false)
        )
    }

    // Maps a Room entity into a StudentEntity
    private fun mapLocalToEntity(local: StudentLocalEntity): StudentEntity {
        // Copies a row field by field. The sync status enum is turned into its name, so callers
        // see strings such as "SYNCED" or "PENDING_UPDATE".
        return StudentEntity(
            id = local.localId,
            name = local.name,
            email = local.email,
            phone = local.phone,
            seatNumber = local.seatNumber,
            status = local.status,
            joinDate = local.joinDate,
            monthlyFee = local.monthlyFee,
            fingerprintRegistered = local.fingerprintRegistered,
            syncStatus = local.syncStatus.name,
            shiftId = local.shiftId,
            shiftName = local.shiftName,
            qrImage = local.qrImage,
            nextDueDate = local.nextDueDate,
            isPaid = local.isPaid,
            daysLeft = local.daysLeft,
            lastPaidDate = local.lastPaidDate,
            isActivated = local.isActivated
        )
    }

    // Maps a StudentDto into a StudentEntity
    private fun dtoToEntity(dto: StudentDto): StudentEntity {
        // Applies the same defaults as dtoToLocalEntity, so the value getStudentDetails returns
        // online matches what it has just written to the table. The sync status is always the
        // string "SYNCED".
        return StudentEntity(
            id = dto.id,
            name = dto.name ?: "",
            email = dto.email ?: "",
            phone = dto.phone ?: "",
            seatNumber = (dto.seat_number ?: "").let { if (it == "--") null else it } ?: "",
            status = dto.status ?: "Active",
            joinDate = dto.join_date ?: "",
            monthlyFee = dto.monthly_fee ?: 0.0,
            fingerprintRegistered = dto.fingerprint_registered ?: false,
            syncStatus = "SYNCED",
            shiftId = dto.shift_id ?: "",
            shiftName = dto.shift_name ?: "",
            qrImage = dto.qr_image,
            nextDueDate = dto.next_due_date ?: "N/A",
            isPaid = dto.paid,
            daysLeft = dto.days_left ?: 0,
            lastPaidDate = dto.last_paid_date ?: "N/A",
            isActivated = dto.is_activated ?: (dto.status?.lowercase()?.contains("pending")?.not() ?: false)
        )
    }

    /**
     * The whole read, sweep and merge runs under studentsFetchMutex. Callers that are offline or
     * pass forceRefresh = false get only the local table and never reach the network.
     */
    override suspend fun getStudents(forceRefresh: Boolean): ResultWrapper<List<StudentEntity>> = withContext(ioDispatcher) { studentsFetchMutex.withLock {
        try {
            // 1. Read our local database source of truth
            val localEntities = studentDao.getAllStudents()
            
            // Return local data immediately if offline or not forcing active refresh
            if (!networkMonitor.isOnline() || !forceRefresh) {
                // The normal read path is here. It returns the rows exactly as stored, including
                // rows still marked PENDING_UPDATE.
                return@withContext ResultWrapper.Success(localEntities.map { mapLocalToEntity(it) })
            }

            // 2. Fetch latest remote data when online and force refresh requested
            try {
                // A response that is not successful, or has no student list, skips the sweep and
                // merge. The method then re-reads and returns the unchanged table.
                val remoteResponse = studentsApiService.getStudents()
                
                if (remoteResponse.success && remoteResponse.students != null) {
                    // These ids decide both the sweep and the retainAll that follows it. For
                    // example, if s7 was deleted locally and the server still lists it, s7 stays
                    // in recentlyDeletedIds and is not re-inserted. Once the server stops listing
                    // s7, retainAll drops it from the set.
                    val serverIds = remoteResponse.students.map { it.id }.toSet()
                    // Ids returned by getPendingUpdateStudentIds are protected, so a server copy
                    // cannot overwrite an optimistic local edit that has not been settled yet.
                    val pendingUpdateIds = studentDao.getPendingUpdateStudentIds().toSet()

                    // 2.1 Clean up and remove any local records that have been synced before but no longer exist on the server.
                    // Skip IDs we just deleted ourselves to avoid racing with an in-flight delete.
                    localEntities.forEach { localEntity ->
                        if (!serverIds.contains(localEntity.localId) &&
                            localEntity.syncStatus == SyncStatus.SYNCED &&
                            localEntity.localId !in recentlyDeletedIds
                        ) {
                            // Only rows in the SYNCED state are removed. A row that is missing
                            // from the server but still marked PENDING_UPDATE survives this sweep.
                            studentDao.hardDeleteStudent(localEntity.localId)
                        }
                    }
                    // Keep only IDs the server is still aware of for next clean sweep
                    recentlyDeletedIds.retainAll(serverIds)

                    // 3. Merge/Update with remote delta, skipping overwriting pending items
                    remoteResponse.students.forEach { dto ->
                        if (!pendingUpdateIds.contains(dto.id) && dto.id !in recentlyDeletedIds) {
                            // The upsert replaces the whole local row with the server version,
                            // using the defaults of dtoToLocalEntity.
                            val entity = dtoToLocalEntity(dto)
                            studentDao.insertStudent(entity)
                        }
                    }
                }
            } catch (e: Exception) {
                // If remote fetch fails, we return the local source of truth, or error
                if (localEntities.isNotEmpty()) {
                    // The list returned here is the one read before the fetch, even if some
                    // deletes or inserts had already run before the exception.
                    return@withContext ResultWrapper.Success(localEntities.map { mapLocalToEntity(it) })
                }
                // An empty table with a failed fetch is the only case that reports an error from
                // the remote step.
                return@withContext ResultWrapper.Error(ApiErrorParser.parseException(e))
            }

            // 4. Return updated state from local SQLite
            val finalEntities = studentDao.getAllStudents()
            // The table is re-read after the merge so the result includes the server rows together
            // with any protected pending rows.
            ResultWrapper.Success(finalEntities.map { mapLocalToEntity(it) })

        } catch (e: Exception) {
            // Covers failures of the DAO itself, such as the first getAllStudents call, as well as
            // anything outside the inner try.
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    } }

    /**
     * Online, this fetches the student, caches it and returns it. It falls back to the table when
     * the device is offline, the response is not successful, or the call throws. The other methods
     * use it as their post-success refresh, and it overwrites an optimistic row with a SYNCED one.
     */
    override suspend fun getStudentDetails(id: String): ResultWrapper<StudentEntity> = withContext(ioDispatcher) {
        // 1. If online, retrieve the student's up-to-date record
        if (networkMonitor.isOnline()) {
            try {
                // Any exception is swallowed by the empty catch below, so network errors never
                // reach the caller from this branch.
                val response = studentsApiService.getStudentById(id)
                if (response.success && response.student != null) {
                    // Cache to DB
                    val entity = dtoToLocalEntity(response.student)
                    studentDao.insertStudent(entity)
                    // The result is built from the DTO rather than re-read from the database,
                    // although both use the same defaults.
                    return@withContext ResultWrapper.Success(dtoToEntity(response.student))
                }
            } catch (e: Exception) {
                // Proceed to cache retrieval if network/api fails
            }
        }

        // 2. Otherwise, fallback to local cached SQLite record
        val localEntity = studentDao.getStudentById(id)
        // A missing row gives a NoSuchElementException error instead of an empty entity.
        if (localEntity != null) {
            ResultWrapper.Success(mapLocalToEntity(localEntity))
        } else {
            ResultWrapper.Error(NoSuchElementException("Student details not found for ID: $id"))
        }
    }

    /**
     * Unlike the seat and status calls, this requires a connection and writes to the table only
     * after the server accepts the request.
     */
    override suspend fun addStudent(student: StudentEntity): ResultWrapper<Unit> = withContext(ioDispatcher) {
        if (!networkMonitor.isOnline()) {
            return@withContext ResultWrapper.Error(Exception("Cannot add student: Device is offline"))
        }

        try {
            // Normalizes the seat to plain digits, for example "07" becomes "7". A value that is
            // not numeric, such as "A1" or an empty string, is sent as null.
            val seatStr = student.seatNumber.toIntOrNull()?.toString()
            
            // The entity's status field carries the student type here. Only "existing" sends
            // start_date and last_paid_date, and a last paid date of "N/A" or blank is sent as
            // null.
            val request = AddStudentRequest(
                name = student.name,
                email = student.email.ifBlank { null },
                phone = student.phone,
                seat_number = seatStr,
                student_type = if (student.status == "existing") "existing" else "new",
                shift_id = student.shiftId.ifBlank { null },
                start_date = if (student.status == "existing" && student.joinDate.isNotBlank()) student.joinDate else null,
                last_paid_date = if (student.status == "existing" && student.lastPaidDate != "N/A" && student.lastPaidDate.isNotBlank()) student.lastPaidDate else null
            )

            val response = studentsApiService.addStudent(request)
            if (response.success) {
                // Generate local cache entity 
                val newId = response.student_id ?: UUID.randomUUID().toString()
                // When the server returns no student_id, the row gets a random UUID as its local
                // id and a null remoteId. A later forced refresh does not list that UUID, so the
                // sweep removes the row because it is SYNCED.
                val localEntity = StudentLocalEntity(
                    localId = newId,
                    remoteId = response.student_id,
                    name = student.name,
                    email = student.email,
                    phone = student.phone,
                    seatNumber = student.seatNumber,
                    status = if (student.status == "existing") "Active" else "Trial",
                    joinDate = student.joinDate,
                    monthlyFee = student.monthlyFee,
                    syncStatus = SyncStatus.SYNCED,
                    fingerprintRegistered = false,
                    updatedAtLocal = System.currentTimeMillis(),
                    shiftId = student.shiftId,
                    shiftName = student.shiftName
                )
                // A new student may occupy a seat, so the next getSeatMap cannot reuse the old
                // response.
                cachedSeatMap = null // Invalidate seat map cache
                studentDao.insertStudent(localEntity)
                ResultWrapper.Success(Unit)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to add student"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The new status is worked out from the local row rather than from the argument. A stored
     * "blocked" in any case becomes "Active", and anything else, for example "Trial", becomes
     * "Blocked". The server call itself is toggleBlockStudent.
     */
    override suspend fun updateStudentStatus(id: String, status: String): ResultWrapper<Unit> = withContext(ioDispatcher) {
        if (!networkMonitor.isOnline()) {
            return@withContext ResultWrapper.Error(Exception("Cannot update student status: Device is offline"))
        }

        // Optimistic local toggle
        val localEntity = studentDao.getStudentById(id)
        // When the row is missing, nothing is written locally, but the server toggle is still
        // sent.
        if (localEntity != null) {
            // The row is marked PENDING_UPDATE, so a concurrent forced refresh does not overwrite
            // it with the old server status.
            val toggledStatus = if (localEntity.status.lowercase() == "blocked") "Active" else "Blocked"
            studentDao.insertStudent(
                localEntity.copy(
                    status = toggledStatus,
                    syncStatus = SyncStatus.PENDING_UPDATE
                )
            )
        }

        try {
            val response = studentsApiService.toggleBlockStudent(id)
            if (response.success) {
                // Refresh from server to keep fully synced
                try { getStudentDetails(id) } catch (e: Exception) {}
                // The refresh through getStudentDetails replaces the pending row with the server's
                // SYNCED copy when online. If that fetch fails, the row stays PENDING_UPDATE.
                ResultWrapper.Success(Unit)
            } else {
                // Revert DB on failure
                if (localEntity != null) {
                    // Writes back the snapshot read before the toggle, which restores both the old
                    // status and the old sync state.
                    studentDao.insertStudent(localEntity)
                }
                ResultWrapper.Error(Exception(response.message ?: "Failed to update student status"))
            }
        } catch (e: Exception) {
            // Revert DB on exception
            if (localEntity != null) {
                studentDao.insertStudent(localEntity)
            }
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The cache is used only after an online fetch throws, when the device is offline, or when the
     * response is not successful. A successful online response always replaces the cache.
     */
    override suspend fun getSeatMap(forceRefresh: Boolean): ResultWrapper<SeatMapResponse> = withContext(ioDispatcher) {
        try {
            if (networkMonitor.isOnline()) {
                try {
                    val response = studentsApiService.getSeatMap()
                    // A response that is not successful is neither cached nor returned, and
                    // control falls through to the cache check below.
                    if (response.success) {
                        cachedSeatMap = response
                        return@withContext ResultWrapper.Success(response)
                    }
                } catch (e: Exception) {
                    // Outer and inner catches both map exceptions through ApiErrorParser. This one
                    // prefers the stale cache over an error.
                    if (cachedSeatMap != null) {
                        return@withContext ResultWrapper.Success(cachedSeatMap!!)
                    }
                    return@withContext ResultWrapper.Error(ApiErrorParser.parseException(e))
                }
            }

            // Right after assignSeat, releaseSeat or addStudent the cache is null, so an offline
            // call reports that no cache is available.
            if (cachedSeatMap != null) {
                ResultWrapper.Success(cachedSeatMap!!)
            } else {
                ResultWrapper.Error(Exception("No local seat map cache available"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * No connectivity check is made here, so offline the optimistic write happens, the request
     * throws, and the snapshot is restored.
     */
    override suspend fun assignSeat(studentId: String, seatNumber: Int): ResultWrapper<Unit> = withContext(ioDispatcher) {
        // The cache is cleared before the outcome is known, so even a failed assignment forces the
        // next getSeatMap to go to the server.
        cachedSeatMap = null
        // Optimistic assignment
        val localEntity = studentDao.getStudentById(studentId)
        // The seat is stored as the decimal string of the number, for example 5 becomes "5". The
        // PENDING_UPDATE mark keeps a concurrent refresh from reverting it.
        if (localEntity != null) {
            studentDao.insertStudent(localEntity.copy(
                seatNumber = seatNumber.toString(),
                syncStatus = SyncStatus.PENDING_UPDATE,
                updatedAtLocal = System.currentTimeMillis()
            ))
        }

        try {
            val response = studentsApiService.assignSeat(
                AssignSeatRequest(student_id = studentId, seat_number = seatNumber)
            )
            if (response.success) {
                // Refresh student details to resolve dependencies/backend fields
                try {
                    // This also returns the row to SYNCED when the fetch works. The catch covers
                    // only exceptions that escape getStudentDetails, which handles its own network
                    // errors.
                    getStudentDetails(studentId)
                } catch (e: Exception) {}
                ResultWrapper.Success(Unit)
            } else {
                // Revert DB on business validation failure
                if (localEntity != null) {
                    // A refusal by the server restores the exact row read before the optimistic
                    // write.
                    studentDao.insertStudent(localEntity)
                }
                ResultWrapper.Error(Exception(response.message ?: "Failed to assign seat"))
            }
        } catch (e: Exception) {
            // Revert DB on exception
            if (localEntity != null) {
                studentDao.insertStudent(localEntity)
            }
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Mirrors assignSeat, with an empty string as the stored seat.
     */
    override suspend fun releaseSeat(studentId: String): ResultWrapper<Unit> = withContext(ioDispatcher) {
        // The cache is cleared before the request for the same reason as in assignSeat.
        cachedSeatMap = null
        // Optimistic unassignment
        val localEntity = studentDao.getStudentById(studentId)
        if (localEntity != null) {
            // An empty seatNumber is the same value dtoToLocalEntity produces for "--", so the
            // table shows the student as unseated either way.
            studentDao.insertStudent(localEntity.copy(
                seatNumber = "",
                syncStatus = SyncStatus.PENDING_UPDATE,
                updatedAtLocal = System.currentTimeMillis()
            ))
        }

        try {
            val response = studentsApiService.releaseSeat(
                ReleaseSeatRequest(student_id = studentId)
            )
            if (response.success) {
                try {
                    getStudentDetails(studentId)
                } catch (e: Exception) {}
                ResultWrapper.Success(Unit)
            } else {
                // Revert DB on failure
                if (localEntity != null) {
                    studentDao.insertStudent(localEntity)
                }
                ResultWrapper.Error(Exception(response.message ?: "Failed to vacate seat"))
            }
        } catch (e: Exception) {
            // Revert DB on exception
            if (localEntity != null) {
                studentDao.insertStudent(localEntity)
            }
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    // Reset student device authorization (calls the API directly)
    override suspend fun resetStudentDevice(studentId: String): ResultWrapper<Unit> {
        // Sends the request only. No local row or cache is changed, and there is no connectivity
        // gate, so offline failures come back through ApiErrorParser.
        return withContext(ioDispatcher) {
            try {
                val response = studentsApiService.resetStudentDevice(studentId)
                if (response.success) {
                    ResultWrapper.Success(Unit)
                } else {
                    ResultWrapper.Error(Exception(response.message ?: "Failed to reset student device authorization"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    // Remove student locally first, then on the server
    override suspend fun deleteStudent(studentId: String): ResultWrapper<Unit> {
        // The id is added to recentlyDeletedIds before the local delete, so a refresh running at
        // the same moment neither re-inserts the row nor clears the id too early.
        return withContext(ioDispatcher) {
            // Track to protect from concurrent sync delete races
            recentlyDeletedIds.add(studentId)
            // Delete locally to hide immediately
            studentDao.hardDeleteStudent(studentId)
            
            // The row is already gone locally, so callers see the student removed whether or not
            // the server call succeeds.
            try {
                val response = studentsApiService.deleteStudent(studentId)
                if (response.success) {
                    ResultWrapper.Success(Unit)
                } else {
                    // Taking the id out of the set first lets the forced getStudents on the next
                    // line re-insert the server copy, which restores the student after a refused
                    // delete. Offline, getStudents reads only the table, so the row stays gone.
                    recentlyDeletedIds.remove(studentId)
                    // getStudents reports failures through its result, and the catch only guards
                    // anything that still escapes. The error returned is always the delete
                    // failure.
                    try { getStudents(true) } catch (e: Exception) {}
                    ResultWrapper.Error(Exception(response.message ?: "Failed to delete student"))
                }
            } catch (e: Exception) {
                recentlyDeletedIds.remove(studentId)
                try { getStudents(true) } catch (e2: Exception) {}
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    override suspend fun payStudent(studentId: String, renewalMode: String): ResultWrapper<Unit> {
        return withContext(ioDispatcher) {
            try {
                // Nothing is written locally before the call. Due date, paid flag and days left
                // change only through the getStudentDetails refresh after success.
                val response = studentsApiService.payStudent(
                    studentId = studentId,
                    request = StudentPayRequest(renewal_mode = renewalMode)
                )
                if (response.success) {
                    // The refresh result is ignored, so a failed re-read still reports the payment
                    // as successful.
                    try { getStudentDetails(studentId) } catch (e: Exception) {}
                    ResultWrapper.Success(Unit)
                } else {
                    ResultWrapper.Error(Exception(response.message ?: "Payment record failed"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Fields that are null in the request keep their stored values (email, seat, shift). Name and
     * phone are always taken from the request.
     */
    override suspend fun editStudent(studentId: String, request: EditStudentRequest): ResultWrapper<Unit> {
        return withContext(ioDispatcher) {
            if (!networkMonitor.isOnline()) {
                return@withContext ResultWrapper.Error(Exception("Cannot edit student: Device is offline"))
            }

            // Optimistically update Room DB
            val localEntity = studentDao.getStudentById(studentId)
            if (localEntity != null) {
                // The snapshot in localEntity is kept unchanged, so either failure branch can
                // write it back.
                val updatedEntity = localEntity.copy(
                    name = request.name,
                    email = request.email ?: localEntity.email,
                    phone = request.phone,
                    seatNumber = request.seat_number ?: localEntity.seatNumber,
                    shiftId = request.shift_id ?: localEntity.shiftId,
                    syncStatus = SyncStatus.PENDING_UPDATE,
                    updatedAtLocal = System.currentTimeMillis()
                )
                studentDao.insertStudent(updatedEntity)
            }

            try {
                val response = studentsApiService.editStudent(studentId, request)
                if (response.success) {
                    try {
                        getStudentDetails(studentId)
                    } catch (e: Exception) {
                        // Keep local state if reload fails
                    }
                    // When the refresh could not reach the server, the row would stay
                    // PENDING_UPDATE. Since the server accepted the edit, the local values are
                    // marked SYNCED so later refreshes may overwrite them again.
                    studentDao.getStudentById(studentId)?.let {
                        if (it.syncStatus == SyncStatus.PENDING_UPDATE) {
                            studentDao.insertStudent(it.copy(syncStatus = SyncStatus.SYNCED))
                        }
                    }
                    ResultWrapper.Success(Unit)
                } else {
                    // Revert local state on failure
                    if (localEntity != null) {
                        // Restores the pre-edit row, including its earlier sync status.
                        studentDao.insertStudent(localEntity)
                    }
                    ResultWrapper.Error(Exception(response.message ?: "Failed to edit student"))
                }
            } catch (e: Exception) {
                // Revert local state on exception
                if (localEntity != null) {
                    studentDao.insertStudent(localEntity)
                }
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Attendance calls go straight to the attendance service. No local student or attendance row
     * is written.
     */
    override suspend fun checkInStudent(studentId: String): ResultWrapper<Unit> {
        return withContext(ioDispatcher) {
            if (!networkMonitor.isOnline()) {
                return@withContext ResultWrapper.Error(Exception("Cannot check in: Device is offline"))
            }

            try {
                // A successful response is all that is checked. Any response body beyond success
                // and message is not read.
                val response = attendanceApiService.checkIn(AttendanceActionRequest(student_id = studentId))
                if (response.success) {
                    ResultWrapper.Success(Unit)
                } else {
                    ResultWrapper.Error(Exception(response.message ?: "Failed to check in student"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Same gating and error mapping as checkInStudent, using the check-out endpoint.
     */
    override suspend fun checkOutStudent(studentId: String): ResultWrapper<Unit> {
        return withContext(ioDispatcher) {
            if (!networkMonitor.isOnline()) {
                return@withContext ResultWrapper.Error(Exception("Cannot check out: Device is offline"))
            }

            try {
                val response = attendanceApiService.checkOut(AttendanceActionRequest(student_id = studentId))
                if (response.success) {
                    ResultWrapper.Success(Unit)
                } else {
                    ResultWrapper.Error(Exception(response.message ?: "Failed to check out student"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * The response is wrapped as success without checking any success flag. Only a thrown
     * exception turns into an error.
     */
    override suspend fun getSeatQr(seatNumber: Int): ResultWrapper<SeatQrResponse> {
        return withContext(ioDispatcher) {
            try {
                // There is no connectivity check and no caching, so offline failures come back as
                // parsed exceptions.
                val response = studentsApiService.getSeatQr(seatNumber)
                ResultWrapper.Success(response)
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Passes filter through to the service unchanged and returns the response whatever its success
     * flag.
     */
    override suspend fun getStudentAttendanceHistory(studentId: String, filter: String): ResultWrapper<StudentAttendanceHistoryResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = studentsApiService.getStudentAttendance(studentId, filter)
                ResultWrapper.Success(response)
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Unlike the other calls, this returns the raw response and does not catch, so network
     * exceptions reach the caller. It also leaves the local row untouched.
     */
    override suspend fun toggleBlock(studentId: String): StudentActionResponse =
        withContext(ioDispatcher) {
            studentsApiService.toggleBlockStudent(studentId)
        }
}
