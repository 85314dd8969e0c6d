/*
 * Keeps a local Room database and the backend in step: queued offline edits are replayed to the
 * server, then fresh server data is pulled down and written into the local tables. Each sync run
 * holds a mutex. Inside it, pending actions are uploaded in priority order, then students (merged
 * with local rows through ConflictResolver), dashboard stats, notifications and settings are
 * downloaded. The outcome is published through StateFlows. Runs start on their own whenever the
 * network monitor reports a usable connection, and callers can start them directly or after
 * resetting failed actions. The pending-action queue is shared through PendingActionDao, and its
 * size is mirrored into pendingQueueCount.
 */
package com.zenlario.app.core.sync

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zenlario.app.core.database.AttendanceDao
import com.zenlario.app.core.database.AttendanceLocalEntity
import com.zenlario.app.core.database.DashboardDao
import com.zenlario.app.core.database.DashboardLocalEntity
import com.zenlario.app.core.database.NotificationDao
import com.zenlario.app.core.database.NotificationLocalEntity
import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.core.database.PaymentDao
import com.zenlario.app.core.database.PaymentLocalEntity
import com.zenlario.app.core.database.PendingActionDao
import com.zenlario.app.core.database.PendingActionEntity
import com.zenlario.app.core.database.SettingsDao
import com.zenlario.app.core.database.SettingsLocalEntity
import com.zenlario.app.core.database.StudentDao
import com.zenlario.app.core.database.StudentLocalEntity
import com.zenlario.app.core.database.SyncStatus
import com.zenlario.app.core.logging.Logger
import com.zenlario.app.core.network.AddStudentRequest
import com.zenlario.app.core.network.AttendanceActionRequest
import com.zenlario.app.core.network.AttendanceApiService
import com.zenlario.app.core.network.DashboardApiService
import com.zenlario.app.core.network.NetworkMonitor
import com.zenlario.app.core.network.NetworkState
import com.zenlario.app.core.network.NotificationsApiService
import com.zenlario.app.core.network.PaymentsApiService
import com.zenlario.app.core.network.SettingsApiService
import com.zenlario.app.core.network.StudentsApiService
import com.zenlario.app.core.network.StudentPayRequest
import com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity
import com.zenlario.app.features.dashboard.domain.repository.ShiftStatEntity
import com.zenlario.app.features.students.data.repository.EditStudentActionPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * SyncManager coordinates synchronization with the backend.
 * Handles priority-ordered pending actions, remote data downloading, and conflict resolution.
 */
class SyncManager(
    private val database: OneSpaceDatabase,
    private val dashboardApiService: DashboardApiService,
    private val studentsApiService: StudentsApiService,
    private val paymentsApiService: PaymentsApiService,
    private val notificationsApiService: NotificationsApiService,
    private val settingsApiService: SettingsApiService,
    private val attendanceApiService: AttendanceApiService,
    private val networkMonitor: NetworkMonitor,
    private val logger: Logger,
    private val conflictResolver: ConflictResolver = ConflictResolver(),
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    /**
     * DAOs are fetched once at construction and reused by every sync run, so the database must
     * already be built when this class is created.
     */
    private val pendingActionDao = database.pendingActionDao()
    private val studentDao = database.studentDao()
    private val dashboardDao = database.dashboardDao()
    private val attendanceDao = database.attendanceDao()
    private val paymentDao = database.paymentDao()
    private val notificationDao = database.notificationDao()
    private val settingsDao = database.settingsDao()

    /**
     * Guards the whole body of performSync so that two runs never upload the same queued action
     * twice.
     */
    private val mutex = Mutex()
    /**
     * One Gson instance is used both to read queued action payloads and to serialize lists into
     * JSON columns of the dashboard and settings rows.
     */
    private val gson = Gson()

    /**
     * Starts as SYNCED before any run has happened. It moves to SYNCING, SYNCED, FAILED or OFFLINE
     * as runs and network changes occur.
     */
    private val _syncState = MutableStateFlow(SyncState.SYNCED)
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    /**
     * Set at the end of every finished run, whether it succeeded or failed, so it can be newer
     * than lastSuccessfulSync.
     */
    private val _lastSyncTime = MutableStateFlow(0L)
    val lastSyncTime: StateFlow<Long> = _lastSyncTime.asStateFlow()

    /**
     * Updated only when every attempted upload succeeded and the download also succeeded. It stays
     * 0 until the first such run.
     */
    private val _lastSuccessfulSync = MutableStateFlow(0L)
    val lastSuccessfulSync: StateFlow<Long> = _lastSuccessfulSync.asStateFlow()

    /**
     * Counts runs that ended FAILED, not individual actions. Nothing in this class ever lowers it.
     */
    private val _failedSyncCount = MutableStateFlow(0)
    val failedSyncCount: StateFlow<Int> = _failedSyncCount.asStateFlow()

    /**
     * Mirrors the size of the pending-action table through the collector started in init, so it
     * also changes when other code enqueues or removes actions.
     */
    private val _pendingQueueCount = MutableStateFlow(0)
    val pendingQueueCount: StateFlow<Int> = _pendingQueueCount.asStateFlow()

    /**
     * Both collectors start as soon as the object is built and run for the life of coroutineScope.
     */
    init {
        // Observe queue count updates
        coroutineScope.launch {
            // Each emission of the table holds the full current list, so the count is its size
            // rather than a running tally.
            pendingActionDao.getPendingActionsFlow().collect { actions ->
                _pendingQueueCount.value = actions.size
            }
        }

        // Automatically trigger sync when network connection is restored
        coroutineScope.launch {
            // The collect lambda runs sequentially, so a sync started here suspends handling of
            // later network states until that run returns.
            networkMonitor.networkState.collect { state ->
                if (state is NetworkState.Online || state is NetworkState.WeakConnection) {
                    logger.d("SyncManager", "Network connection restored, triggering automatic sync.")
                    // A weak connection also triggers a run. performSync still checks isOnline
                    // itself and may set OFFLINE instead.
                    performSync()
                } else {
                    // Any other state marks the manager OFFLINE right away, even during a run. A
                    // run that then finishes overwrites this with SYNCED or FAILED.
                    _syncState.value = SyncState.OFFLINE
                }
            }
        }
    }

    /**
     * Triggers full synchronization. Mutex locks prevents overlapping syncs.
     */
    suspend fun performSync() {
        // Returns at once instead of queueing a second run, so a call made during a sync does not
        // cause a follow-up sync.
        if (mutex.isLocked) {
            logger.d("SyncManager", "Sync already in progress. Skipping execution.")
            return
        }

        // Checked before taking the lock, so an offline call leaves the lock free and never
        // reaches the SYNCING state.
        if (!networkMonitor.isOnline()) {
            logger.w("SyncManager", "Cannot sync: network is offline.")
            _syncState.value = SyncState.OFFLINE
            return
        }

        mutex.withLock {
            _syncState.value = SyncState.SYNCING
            // Used only to compute the duration that is logged at the end.
            val startTime = System.currentTimeMillis()
            logger.i("SyncManager", "Sync started at $startTime")

            // Counts actions whose upload failed in this run. Actions already marked failed are
            // skipped and do not add to it, so a run can end SYNCED while failed actions remain
            // queued.
            var failureCount = 0

            // ============================================================================================
            // PHASE 1: UPLOAD PENDING OFFLINE ACTIONS IN PRIORITY ORDER
            // ============================================================================================
            val pendingActions = pendingActionDao.getPendingActions().sortedBy { it.priority }

            // Successful uploads are counted only for the success log message.
            var successfulUploads = 0
            for (action in pendingActions) {
                // Actions that have used up their retries stay in the queue untouched until
                // forceResetFailedActions clears the flag or clearQueue removes them.
                if (action.isFailed) {
                    logger.d("SyncManager", "Skipping action ${action.id} which has reached max retries.")
                    continue
                }

                // Parsing errors and network exceptions from processAction are turned into a
                // failed attempt here, so one bad action never stops the rest of the queue.
                val success = try {
                    processAction(action)
                } catch (e: Exception) {
                    logger.e("SyncManager", "Error processing action ${action.id}: ${e.message}")
                    false
                }

                if (success) {
                    // An action leaves the queue only after the server accepted it and the local
                    // row was written back.
                    pendingActionDao.deleteAction(action)
                    successfulUploads++
                } else {
                    // Example: retryCount 2 and maxRetries 3 give nextRetry 3, which is at least
                    // 3, so the action is stored as failed and later runs skip it.
                    failureCount++
                    val nextRetry = action.retryCount + 1
                    pendingActionDao.updateAction(
                        action.copy(
                            retryCount = nextRetry,
                            isFailed = nextRetry >= action.maxRetries,
                            errorMessage = "Sync failed at ${System.currentTimeMillis()}"
                        )
                    )
                }
            }

            // ============================================================================================
            // PHASE 2: DOWNLOAD REMOTE CHANGES AND PERFORM CONFLICT RESOLUTION
            // ============================================================================================
            val downloadSuccess = downloadRemoteData()

            // ============================================================================================
            // PHASE 3: FINALIZE SYNC STATUS AND DIAGNOSTICS
            // ============================================================================================
            val duration = System.currentTimeMillis() - startTime
            _lastSyncTime.value = System.currentTimeMillis()

            if (failureCount == 0 && downloadSuccess) {
                _lastSuccessfulSync.value = System.currentTimeMillis()
                _syncState.value = SyncState.SYNCED
                logger.i("SyncManager", "Sync completed successfully. Duration: ${duration}ms. Uploaded: $successfulUploads items.")
            } else {
                _failedSyncCount.value += 1
                _syncState.value = SyncState.FAILED
                logger.w("SyncManager", "Sync completed with failures. Duration: ${duration}ms. Failures: $failureCount.")
            }
        }
    }

    /**
     * Dispatches a specific pending action JSON payload to backend API.
     */
    private suspend fun processAction(action: PendingActionEntity): Boolean {
        // Returns true only when the server reports success. Any other outcome, including an
        // unknown type, keeps the action queued for retry.
        logger.d("SyncManager", "Processing action type ${action.actionType} (Priority: ${action.priority})")
        
        return when (action.actionType) {
            "EDIT_STUDENT" -> {
                // The payload holds the student id plus the same request object sent to the
                // server, which is then reused to patch the local row.
                val payload = gson.fromJson(action.serializedData, EditStudentActionPayload::class.java)
                val response = studentsApiService.editStudent(payload.studentId, payload.request)
                if (response.success) {
                    // Refresh local student record
                    val existing = studentDao.getStudentById(payload.studentId)
                    // If the local row is gone, the server edit still counts as done and the
                    // action is removed.
                    if (existing != null) {
                        // A null request email keeps the stored email, while a null seat or shift
                        // clears the local value to an empty string.
                        studentDao.insertStudent(
                            existing.copy(
                                name = payload.request.name,
                                email = payload.request.email ?: existing.email,
                                phone = payload.request.phone,
                                seatNumber = payload.request.seat_number ?: "",
                                shiftId = payload.request.shift_id ?: "",
                                syncStatus = SyncStatus.SYNCED,
                                updatedAtLocal = System.currentTimeMillis()
                            )
                        )
                    }
                    true
                } else {
                    false
                }
            }
            "DELETE_STUDENT" -> {
                // For this type the serialized data is the bare student id, not JSON.
                val studentId = action.serializedData
                val response = studentsApiService.deleteStudent(studentId)
                if (response.success) {
                    // The row is removed only after the server confirms the delete.
                    studentDao.hardDeleteStudent(studentId)
                    true
                } else {
                    false
                }
            }
            "ADD_STUDENT" -> {
                // The queued payload is the whole local student row, so the copy written back
                // keeps its original localId.
                val student = gson.fromJson(action.serializedData, StudentLocalEntity::class.java)
                // A blank local email is sent as null. The remaining values are passed by position
                // in the order the constructor declares.
                val request = AddStudentRequest(
                    student.name,
                    student.email.takeIf { it.isNotBlank() },
                    student.phone,
                    student.seatNumber,
                    "new",
                    null
                )
                val response = studentsApiService.addStudent(request)
                // A success without a student_id is treated as a failure, so the action is retried
                // and the row never gets a remoteId it lacks.
                if (response.success && response.student_id != null) {
                    studentDao.insertStudent(
                        student.copy(
                            remoteId = response.student_id,
                            syncStatus = SyncStatus.SYNCED,
                            updatedAtLocal = System.currentTimeMillis()
                        )
                    )
                    true
                } else {
                    false
                }
            }
            "TOGGLE_BLOCK" -> {
                // Like DELETE_STUDENT, the serialized data here is the plain student id.
                val studentId = action.serializedData
                val response = studentsApiService.toggleBlockStudent(studentId)
                if (response.success) {
                    val existing = studentDao.getStudentById(studentId)
                    if (existing != null) {
                        // Only the sync status is changed locally. Any block flag on the row is
                        // left as the queued edit stored it.
                        studentDao.insertStudent(existing.copy(syncStatus = SyncStatus.SYNCED))
                    }
                    true
                } else {
                    false
                }
            }
            "RECORD_PAYMENT" -> {
                // serializedData is the payment row's JSON plus the paying student's id under
                // "studentId"; the payment's own localId is not a student id.
                val payment = gson.fromJson(action.serializedData, PaymentLocalEntity::class.java)
                // JsonParser reads the same string a second time to get the extra studentId field.
                // If the key is missing this throws, and performSync counts that as a failed
                // attempt.
                val studentId = JsonParser.parseString(action.serializedData).asJsonObject.get("studentId").asString
                // The request is built from fixed values. The parsed payment row is used only for
                // the local write after success.
                val request = StudentPayRequest(
                    renewal_mode = "continue",
                    remember_choice = false
                )
                val response = studentsApiService.payStudent(studentId, request)
                if (response.success) {
                    paymentDao.insertPayment(payment.copy(syncStatus = SyncStatus.SYNCED))
                    true
                } else {
                    false
                }
            }
            "RECORD_ATTENDANCE" -> {
                // As for payments, the student's id travels next to the record under "studentId".
                val attendance = gson.fromJson(action.serializedData, AttendanceLocalEntity::class.java)
                val studentId = JsonParser.parseString(action.serializedData).asJsonObject.get("studentId").asString
                val request = AttendanceActionRequest(student_id = studentId)
                // The stored isCheckIn flag chooses which endpoint receives the same request.
                val response = if (attendance.isCheckIn) {
                    attendanceApiService.checkIn(request)
                } else {
                    attendanceApiService.checkOut(request)
                }
                if (response.success) {
                    // The log row is written back with only its sync status changed, so any other
                    // fields keep their offline values.
                    attendanceDao.insertAttendanceLog(attendance.copy(syncStatus = SyncStatus.SYNCED))
                    true
                } else {
                    false
                }
            }
            else -> false // Unknown action
        }
    }

    /**
     * Downloads server data and updates local Room storage, resolving conflicts with local records.
     */
    private suspend fun downloadRemoteData(): Boolean {
        // One try covers all four downloads, so an exception in any of them skips the later ones
        // and returns false. Rows already written by earlier steps stay written.
        return try {
            // 1. Students Download & Conflict Resolution
            val studentsResponse = studentsApiService.getStudents()
            // A response that is not successful, or that has no student list, leaves local
            // students as they are without failing the download.
            if (studentsResponse.success && studentsResponse.students != null) {
                // localId is set to the server id so the lookup below matches remote rows to local
                // ones by localId, or by remoteId for rows first added offline.
                val remoteStudents = studentsResponse.students.map { dto ->
                    StudentLocalEntity(
                        localId = dto.id,
                        remoteId = dto.id,
                        name = dto.name ?: "",
                        email = dto.email ?: "",
                        phone = dto.phone ?: "",
                        seatNumber = dto.seat_number ?: "",
                        status = dto.status ?: "Active",
                        joinDate = dto.join_date ?: "",
                        monthlyFee = dto.monthly_fee ?: 0.0,
                        syncStatus = SyncStatus.SYNCED,
                        shiftId = dto.shift_id ?: "",
                        shiftName = dto.shift_name ?: ""
                    )
                }

                // Perform Conflict Resolution against local modified records
                val localStudents = studentDao.getStudents()
                // Only students present in the server list are written. Local rows missing from it
                // are neither deleted nor changed here.
                val resolvedStudents = remoteStudents.map { remote ->
                    val local = localStudents.find { it.localId == remote.localId || it.remoteId == remote.remoteId }
                    // Example: a student added offline has localId L1 and remoteId 42, and the
                    // server row has id 42. The localId test fails, but the remoteId test matches.
                    if (local != null) {
                        // The merged row is given the local row's localId so it is written under
                        // the existing local key and not under the server id.
                        conflictResolver.resolveStudentConflict(local, remote).copy(localId = local.localId)
                    } else {
                        // Server rows with no local match are stored with localId equal to the
                        // server id.
                        remote
                    }
                }

                // All resolved rows are written in one call after merging, so the local list read
                // above reflects the state before this download.
                studentDao.insertStudents(resolvedStudents)
            }

            // 2. Dashboard Stats
            val dashboardResponse = dashboardApiService.getDashboardStats()
            // A failure here is tolerated; revenue then keeps the stored figure (0.0 when none)
            // instead of aborting the download.
            val paymentsHistoryResponse = try {
                // Only the first page of the monthly history is requested. Its monthly_revenue is
                // the only value used from it.
                paymentsApiService.getPaymentsHistory(timeframe = "month", page = 1)
            } catch (e: Exception) {
                // Swallowing this error keeps a payments outage from discarding the dashboard,
                // notifications and settings downloads.
                null
            }

            // Without stats nothing is written, so the stored dashboard row keeps its previous
            // values.
            if (dashboardResponse.success && dashboardResponse.stats != null) {
                // Example: status "present" at seat 12 gives the detail "Present - Seat 12". A
                // missing recent_checkins list gives an empty JSON array.
                val activityEntities = dashboardResponse.recent_checkins.orEmpty().map { activity ->
                    RecentActivityEntity(
                        name = activity.student_name,
                        time = activity.entry_time,
                        detail = "${activity.status.replaceFirstChar { c -> c.uppercase() }} - Seat ${activity.seat_number}"
                    )
                }
                // Recent activities are kept as one JSON string column rather than a table of
                // their own.
                val activitiesJson = gson.toJson(activityEntities)

                // Example absent count: 40 students with 12 present gives 28. With 40 students and
                // 45 present the result is clamped to 0 rather than going negative.
                dashboardDao.insertDashboardStats(
                    DashboardLocalEntity(
                        occupancyRate = dashboardResponse.stats.shift_utilization_percent.toInt(),
                        seatsAvailable = dashboardResponse.stats.available_seats,
                        checkedInCount = dashboardResponse.stats.present_today,
                        absentCount = (dashboardResponse.stats.total_students - dashboardResponse.stats.present_today).coerceAtLeast(0),
                        monthlyRevenue = paymentsHistoryResponse?.monthly_revenue ?: dashboardDao.getDashboardStats()?.monthlyRevenue ?: 0.0,
                        recentActivitiesJson = activitiesJson,
                        syncStatus = SyncStatus.SYNCED,
                        // The same row the dashboard repository writes: the rest of its fields too.
                        dueTodayCount = dashboardResponse.stats.due_today ?: 0,
                        trialExpiringCount = dashboardResponse.stats.trial_expiring ?: 0,
                        expiredCount = dashboardResponse.stats.expired_count ?: 0,
                        pendingActivationCount = dashboardResponse.stats.pending_activation ?: 0,
                        unassignedSeatsCount = dashboardResponse.stats.unassigned_seats ?: 0,
                        longAbsentCount = dashboardResponse.stats.long_absent ?: 0,
                        registrationLink = dashboardResponse.registration_link,
                        shiftStatsJson = gson.toJson(dashboardResponse.stats.shift_stats.map {
                            // Shift stats are copied field by field into ShiftStatEntity and
                            // stored as a JSON string.
                            ShiftStatEntity(it.name, it.shift_id, it.occupied, it.capacity, it.monthly_fee)
                        }),
                        globalAnnouncement = dashboardResponse.global_announcement,
                        unreadCount = dashboardResponse.unread_count
                    )
                )
            }

            // 3. Notifications Download
            val notificationsResponse = notificationsApiService.getNotifications()
            // Notifications are written only when the list is present. Local notifications missing
            // from the server list are kept.
            if (notificationsResponse.success && notificationsResponse.notifications != null) {
                // A missing server timestamp is replaced by the current time minus one second per
                // list position. The first item gets now and the third gets now minus 2000 ms, so
                // items keep their list order when sorted by time.
                val localNotifications = notificationsResponse.notifications.mapIndexed { index, dto ->
                    val time = dto.timestamp ?: (System.currentTimeMillis() - index * 1000L)
                    // The server id serves as both localId and remoteId. A local row with the same
                    // key is replaced by server values without any conflict resolution.
                    NotificationLocalEntity(
                        localId = dto.id,
                        remoteId = dto.id,
                        title = dto.title,
                        text = dto.message,
                        timeLabel = dto.createdAt ?: "",
                        type = dto.type,
                        isUnread = !dto.isRead,
                        syncStatus = SyncStatus.SYNCED,
                        timestamp = time,
                        updatedAtLocal = time
                    )
                }
                // The notifications are stored in one batch write.
                notificationDao.insertNotifications(localNotifications)
            }

            // 4. Settings Download
            val settingsResponse = settingsApiService.getSettings()
            // If the settings call is unsuccessful or returns no settings block, the stored
            // settings stay as they are.
            if (settingsResponse.success && settingsResponse.settings != null) {
                val settings = settingsResponse.settings
                // Missing shifts are stored as an empty JSON array rather than null.
                val shiftsJson = gson.toJson(settings.shifts.orEmpty())
                // The support block is optional. When it is missing, each support text field is
                // stored as an empty string.
                val support = settingsResponse.support

                // The settings row is rebuilt entirely from the server response, with fixed
                // fallbacks for a missing workspace type or support block.
                settingsDao.insertSettings(
                    SettingsLocalEntity(
                        workspaceName = settings.library_name,
                        latitude = settings.latitude,
                        longitude = settings.longitude,
                        allowedRadius = settings.allowed_radius,
                        monthlyFee = settings.monthly_fee,
                        gracePeriod = settings.grace_period,
                        studentRenewalMode = settings.student_renewal_mode,
                        totalSeats = settings.total_seats,
                        shiftsJson = shiftsJson,
                        supportEmail = support?.support_email.orEmpty(),
                        supportPhone = support?.support_phone.orEmpty(),
                        supportWhatsapp = support?.support_whatsapp.orEmpty(),
                        supportWebsite = support?.support_website.orEmpty(),
                        supportMessage = support?.support_message.orEmpty(),
                        supportEnabled = support == null || support.support_enabled,
                        gateQrToken = settings.gate_qr_token,
                        workspaceType = settings.workspace_type ?: "library",
                        syncStatus = SyncStatus.SYNCED
                    )
                )
            }
            // Reaching this point means no step threw. Steps skipped because the server reported
            // failure still count as a successful download.
            true
        } catch (e: Exception) {
            // Only the message is logged. The caller learns of the failure only through the false
            // result, which marks the run FAILED.
            logger.e("SyncManager", "Error downloading remote changes: ${e.message}")
            false
        }
    }

    /**
     * Resets all failed actions in the queue and triggers a sync.
     */
    fun forceResetFailedActions() {
        // Runs in the manager's scope, so the call returns before the reset is done.
        coroutineScope.launch {
            val pending = pendingActionDao.getPendingActions()
            // Only actions that reached max retries are reset. Actions still below the limit keep
            // their retry counts.
            pending.filter { it.isFailed }.forEach { action ->
                pendingActionDao.updateAction(
                    action.copy(retryCount = 0, isFailed = false, errorMessage = null)
                )
            }
            // If a sync is already running, this call returns at once, and the reset actions wait
            // for the next run.
            performSync()
        }
    }

    /**
     * Clears all pending queue items entirely.
     */
    fun clearQueue() {
        // Removes every queued action, including failed ones, without uploading them. The queue
        // count collector then reports zero.
        coroutineScope.launch {
            pendingActionDao.clearAll()
        }
    }
}
