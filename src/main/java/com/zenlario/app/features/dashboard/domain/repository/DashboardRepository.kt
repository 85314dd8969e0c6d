/*
 * Declares the suspending dashboard operations, each returning its data wrapped in a ResultWrapper
 * rather than as a bare value.
 */
package com.zenlario.app.features.dashboard.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.ReportsResponseDto
import com.zenlario.app.core.network.SupportResponseDto

interface DashboardRepository {
    suspend fun getStats(forceRefresh: Boolean = false): ResultWrapper<DashboardStatsEntity>
    suspend fun syncStats(): ResultWrapper<Unit>
    suspend fun getReports(): ResultWrapper<ReportsResponseDto>
    suspend fun getSupport(): ResultWrapper<SupportResponseDto>
    /**
     * holdDays defaults to 5 when omitted, and action is a plain String, so the type does not
     * check its values.
     */
    suspend fun submitSeatDecision(studentId: String, action: String, holdDays: Int = 5): ResultWrapper<String>
}
