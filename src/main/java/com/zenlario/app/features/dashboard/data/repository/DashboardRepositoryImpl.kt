/*
 * Serves the dashboard's stats offline-first and forwards a few dashboard calls to the server, all
 * on ioDispatcher. getStats reads the cached row from DashboardDao first. If a row exists and no
 * refresh is forced, it returns the row and starts syncStats in the background. Otherwise it
 * fetches the dashboard API, adds monthly revenue from the payments API, stores the mapped row and
 * returns it. syncStats repeats the same fetch and mapping and writes the same row, and
 * mapLocalToEntity turns that row back into the domain entity. The remaining methods wrap single
 * API calls, turning thrown exceptions into ResultWrapper.Error through ApiErrorParser.
 */
package com.zenlario.app.features.dashboard.data.repository

import com.google.gson.Gson
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.database.DashboardDao
import com.zenlario.app.core.database.DashboardLocalEntity
import com.zenlario.app.core.database.SyncStatus
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.DashboardApiService
import com.zenlario.app.core.network.PaymentsApiService
import com.zenlario.app.features.dashboard.domain.repository.DashboardRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ioDispatcher can be injected and defaults to Dispatchers.IO. Every public method switches to it
 * with withContext, so callers may invoke them from any dispatcher.
 */
class DashboardRepositoryImpl(
    private val dashboardApiService: DashboardApiService,
    private val paymentsApiService: PaymentsApiService,
    private val dashboardDao: DashboardDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : DashboardRepository {

    /**
     * One Gson instance both writes the list columns and reads them back in mapLocalToEntity. The
     * element types written here must match the TypeTokens used there.
     */
    private val gson = Gson()

    /**
     * Returns cached data at once when a row exists and forceRefresh is false. Otherwise it goes
     * to the network, and on any failure it falls back to the cached row, or returns Error when
     * there is none.
     */
    override suspend fun getStats(forceRefresh: Boolean): ResultWrapper<com.zenlario.app.features.dashboard.domain.repository.DashboardStatsEntity> = withContext(ioDispatcher) {
        // Read once before branching and reused for three things: the fast path, the revenue
        // fallback and the fallback in the catch block.
        val localStats = dashboardDao.getDashboardStats()
        
        if (!forceRefresh && localStats != null) {
            // Offline-first returns local, then async refresh
            CoroutineScope(ioDispatcher).launch {
                try {
                    // syncStats reports its own failures as ResultWrapper.Error, which this call
                    // discards.
                    syncStats()
                } catch (e: Exception) {
                    // Background refresh failures are ignored
                }
            }
            // This returns before any network call, so the caller sees possibly stale values.
            return@withContext ResultWrapper.Success(localStats.mapLocalToEntity())
        }

        try {
            // Any exception from here through the database insert jumps to the catch block below.
            val response = dashboardApiService.getDashboardStats()
            
            val stats = response.stats
            // A null recent_checkins list is treated as no recent activity.
            val recent = response.recent_checkins ?: emptyList()
            
            // Only the first character of status is uppercased. For example, status "present" with
            // seat 12 gives "Present - Seat 12".
            val mappedRecent = recent.map {
                com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity(
                    name = it.student_name,
                    time = it.entry_time,
                    detail = "${it.status.replaceFirstChar { char -> char.uppercase() }} - Seat ${it.seat_number}"
                )
            }
            
            // A null stats object or a null shift_stats list yields an empty list.
            val mappedShiftStats = stats?.shift_stats?.map { 
                com.zenlario.app.features.dashboard.domain.repository.ShiftStatEntity(
                    name = it.name,
                    shiftId = it.shift_id,
                    occupied = it.occupied,
                    capacity = it.capacity,
                    monthlyFee = it.monthly_fee
                )
            } ?: emptyList()
            // toInt drops any fractional part, so 87.9 becomes 87. A missing value gives 0.
            val occupancyRate = stats?.shift_utilization_percent?.toInt() ?: 0
            val seatsAvailable = stats?.available_seats ?: 0
            val checkedInCount = stats?.present_today ?: 0
            // Computed as total minus present, so 40 total and 32 present gives 8. When present
            // exceeds total, for example 30 and 32, the result is -2, which coerceAtLeast(0) on
            // the entity turns into 0.
            val absentCount = (stats?.total_students ?: 0) - (stats?.present_today ?: 0)
            // The stats response carries no revenue, so it is fetched from payments as syncStats
            // does. A payments failure keeps the previously stored value, or 0.0 when nothing is
            // cached.
            val monthlyRevenue = try {
                // Only monthly_revenue is used from the first page of the month's payment history.
                paymentsApiService.getPaymentsHistory(timeframe = "month", page = 1).monthly_revenue
            } catch (e: Exception) {
                localStats?.monthlyRevenue ?: 0.0
            }

            
            // totalStudents and pendingSeatReleases come straight from the response and are not
            // part of the stored row.
            val domainEntity = com.zenlario.app.features.dashboard.domain.repository.DashboardStatsEntity(
                occupancyRate = occupancyRate,
                seatsAvailable = seatsAvailable,
                checkedInCount = checkedInCount,
                absentCount = absentCount.coerceAtLeast(0),
                monthlyRevenue = monthlyRevenue,
                recentActivities = mappedRecent,
                dueTodayCount = stats?.due_today ?: 0,
                trialExpiringCount = stats?.trial_expiring ?: 0,
                expiredCount = stats?.expired_count ?: 0,
                pendingActivationCount = stats?.pending_activation ?: 0,
                unassignedSeatsCount = stats?.unassigned_seats ?: 0,
                longAbsentCount = stats?.long_absent ?: 0,
                registrationLink = response.registration_link,
                shiftStats = mappedShiftStats,
                globalAnnouncement = response.global_announcement,
                unreadCount = response.unread_count,
                totalStudents = stats?.total_students ?: 0,
                pendingSeatReleases = response.pending_seat_releases ?: emptyList()
            )

            // Written before returning. Because the row has no totalStudents or
            // pendingSeatReleases, a later cached read rebuilds totalStudents from checked-in plus
            // absent. pendingSeatReleases is left to whatever default DashboardStatsEntity
            // declares.
            dashboardDao.insertDashboardStats(
                DashboardLocalEntity(
                    occupancyRate = domainEntity.occupancyRate,
                    seatsAvailable = domainEntity.seatsAvailable,
                    checkedInCount = domainEntity.checkedInCount,
                    absentCount = domainEntity.absentCount,
                    monthlyRevenue = domainEntity.monthlyRevenue,
                    recentActivitiesJson = gson.toJson(domainEntity.recentActivities),
                    syncStatus = SyncStatus.SYNCED,
                    updatedAt = System.currentTimeMillis(),
                    updatedAtLocal = System.currentTimeMillis(),
                    dueTodayCount = domainEntity.dueTodayCount,
                    trialExpiringCount = domainEntity.trialExpiringCount,
                    expiredCount = domainEntity.expiredCount,
                    pendingActivationCount = domainEntity.pendingActivationCount,
                    unassignedSeatsCount = domainEntity.unassignedSeatsCount,
                    longAbsentCount = domainEntity.longAbsentCount,
                    registrationLink = domainEntity.registrationLink,
                    shiftStatsJson = gson.toJson(domainEntity.shiftStats),
                    globalAnnouncement = domainEntity.globalAnnouncement,
                    unreadCount = domainEntity.unreadCount
                )
            )
            
            // Success is reached only after the insert succeeds. If the write fails, the fresh
            // network data is dropped and the catch block returns the old cached row instead.
            ResultWrapper.Success(domainEntity)
        } catch (e: Exception) {
            // A failure here can be a network, mapping or database error. In each case the row
            // read at the start is returned, however old it is.
            if (localStats != null) {
                ResultWrapper.Success(localStats.mapLocalToEntity())
            } else {
                // Error is returned only when the call failed and nothing was cached.
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Fetches and stores the same data as getStats's network path but returns no stats. Only a
     * dashboard API or database failure yields Error, while a payments failure is absorbed.
     */
    override suspend fun syncStats(): ResultWrapper<Unit> = withContext(ioDispatcher) {
        try {
            val response = dashboardApiService.getDashboardStats()
            // A payments failure does not fail the sync. The row is still written, keeping the
            // previously stored revenue, or 0.0 when nothing is cached.
            val paymentsResponse = try {
                paymentsApiService.getPaymentsHistory(timeframe = "month", page = 1)
            } catch (e: Exception) {
                null
            }
            
            val stats = response.stats
            val recent = response.recent_checkins ?: emptyList()
            
            // This mapping and the shift mapping below duplicate getStats. A change to one must be
            // made to the other, or the cached row and fresh results will differ.
            val mappedRecent = recent.map {
                com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity(
                    name = it.student_name,
                    time = it.entry_time,
                    detail = "${it.status.replaceFirstChar { char -> char.uppercase() }} - Seat ${it.seat_number}"
                )
            }

            val mappedShiftStats = stats?.shift_stats?.map { 
                com.zenlario.app.features.dashboard.domain.repository.ShiftStatEntity(
                    name = it.name,
                    shiftId = it.shift_id,
                    occupied = it.occupied,
                    capacity = it.capacity,
                    monthlyFee = it.monthly_fee
                )
            } ?: emptyList()
            
            // This overwrites the same row getStats writes, so the latest writer wins.
            dashboardDao.insertDashboardStats(
                DashboardLocalEntity(
                    occupancyRate = stats?.shift_utilization_percent?.toInt() ?: 0,
                    seatsAvailable = stats?.available_seats ?: 0,
                    checkedInCount = stats?.present_today ?: 0,
                    absentCount = ((stats?.total_students ?: 0) - (stats?.present_today ?: 0)).coerceAtLeast(0),
                    monthlyRevenue = paymentsResponse?.monthly_revenue ?: dashboardDao.getDashboardStats()?.monthlyRevenue ?: 0.0,
                    recentActivitiesJson = gson.toJson(mappedRecent),
                    syncStatus = SyncStatus.SYNCED,
                    updatedAt = System.currentTimeMillis(),
                    updatedAtLocal = System.currentTimeMillis(),
                    dueTodayCount = stats?.due_today ?: 0,
                    trialExpiringCount = stats?.trial_expiring ?: 0,
                    expiredCount = stats?.expired_count ?: 0,
                    pendingActivationCount = stats?.pending_activation ?: 0,
                    unassignedSeatsCount = stats?.unassigned_seats ?: 0,
                    longAbsentCount = stats?.long_absent ?: 0,
                    registrationLink = response.registration_link,
                    shiftStatsJson = gson.toJson(mappedShiftStats),
                    globalAnnouncement = response.global_announcement,
                    unreadCount = response.unread_count
                )
            )
            // Success means the row was written. The caller has to read it through getStats to see
            // the new values.
            ResultWrapper.Success(Unit)
        } catch (e: Exception) {
            // When this runs as getStats's background refresh, the Error result is ignored.
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }
    
    /**
     * Rebuilds the domain entity from the cached row. TypeTokens keep the list element types,
     * which are lost when JSON is parsed into a bare List.
     */
    private fun DashboardLocalEntity.mapLocalToEntity(): com.zenlario.app.features.dashboard.domain.repository.DashboardStatsEntity {
        val type = object : com.google.gson.reflect.TypeToken<List<com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity>>() {}.type
        // The ?: emptyList fallback covers a null parse result, so callers always receive a list.
        val activities = gson.fromJson<List<com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity>>(this.recentActivitiesJson, type) ?: emptyList()
        val shiftType = object : com.google.gson.reflect.TypeToken<List<com.zenlario.app.features.dashboard.domain.repository.ShiftStatEntity>>() {}.type
        // shiftStatsJson is nullable, and a null column becomes an empty list.
        val shiftStats = this.shiftStatsJson?.let {
            gson.fromJson<List<com.zenlario.app.features.dashboard.domain.repository.ShiftStatEntity>>(it, shiftType)
        } ?: emptyList()

        // totalStudents is rebuilt as checked-in plus absent. It matches the server's total only
        // when absent was not clamped: 32 present with 8 absent gives 40, but 32 present against a
        // total of 30 gives 32.
        return com.zenlario.app.features.dashboard.domain.repository.DashboardStatsEntity(
            occupancyRate = this.occupancyRate,
            seatsAvailable = this.seatsAvailable,
            checkedInCount = this.checkedInCount,
            absentCount = this.absentCount,
            monthlyRevenue = this.monthlyRevenue,
            recentActivities = activities,
            dueTodayCount = this.dueTodayCount,
            trialExpiringCount = this.trialExpiringCount,
            expiredCount = this.expiredCount,
            pendingActivationCount = this.pendingActivationCount,
            unassignedSeatsCount = this.unassignedSeatsCount,
            longAbsentCount = this.longAbsentCount,
            registrationLink = this.registrationLink,
            shiftStats = shiftStats,
            globalAnnouncement = this.globalAnnouncement,
            unreadCount = this.unreadCount,
            totalStudents = this.checkedInCount + this.absentCount
        )
    }

    /**
     * Sends studentId, action and holdDays unchanged in one SeatDecisionRequest. The server's
     * message becomes the success value, or the error text when the server reports failure.
     */
    override suspend fun submitSeatDecision(studentId: String, action: String, holdDays: Int): ResultWrapper<String> = withContext(ioDispatcher) {
        try {
            val response = dashboardApiService.submitSeatDecision(
                com.zenlario.app.core.network.SeatDecisionRequest(student_id = studentId, action = action, hold_days = holdDays)
            )
            if (response.success) {
                ResultWrapper.Success(response.message)
            } else {
                // A failure reported by the server is wrapped in a plain Exception with the
                // server's message. It does not go through ApiErrorParser, which is used only for
                // thrown exceptions.
                ResultWrapper.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Returns the whole response object on success. When the server reports failure without a
     * message, a fixed fallback text is used.
     */
    override suspend fun getSupport(): ResultWrapper<com.zenlario.app.core.network.SupportResponseDto> = withContext(ioDispatcher) {
        try {
            val response = dashboardApiService.getSupportInfo()
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to load support configurations"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Follows the same pattern as getSupport, with a fallback message specific to reports.
     */
    override suspend fun getReports(): ResultWrapper<com.zenlario.app.core.network.ReportsResponseDto> = withContext(ioDispatcher) {
        try {
            val response = dashboardApiService.getReportsData()
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to load reports"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }
}
