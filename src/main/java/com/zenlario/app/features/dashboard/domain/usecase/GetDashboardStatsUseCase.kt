/*
 * Gives callers a single entry point for dashboard stats by handing the call straight to the
 * repository.
 */
package com.zenlario.app.features.dashboard.domain.usecase

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.dashboard.domain.repository.DashboardRepository
import com.zenlario.app.features.dashboard.domain.repository.DashboardStatsEntity

class GetDashboardStatsUseCase(private val repository: DashboardRepository) {
    /**
     * The forceRefresh flag defaults to false and is passed on unchanged, and the repository's
     * ResultWrapper comes back as it is.
     */
    suspend operator fun invoke(forceRefresh: Boolean = false): ResultWrapper<DashboardStatsEntity> =
        repository.getStats(forceRefresh)
}
