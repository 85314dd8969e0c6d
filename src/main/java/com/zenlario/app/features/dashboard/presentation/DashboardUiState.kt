/*
 * Holds the dashboard screen's state as one immutable value: a stats load state, an offline flag,
 * support and reports data, workspace listing, creation and switching status, and pending seat
 * releases with one active prompt. As a data class, it can be updated through copy() while the
 * fields left unchanged are kept.
 */
package com.zenlario.app.features.dashboard.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.network.GlobalSupportDto
import com.zenlario.app.core.network.PendingSeatReleaseDto
import com.zenlario.app.core.network.ReportsResponseDto
import com.zenlario.app.core.network.WorkspaceDto
import com.zenlario.app.features.dashboard.data.mapper.DashboardStatsUiModel

/**
 * Support, reports, workspace loading, creation and switching each have their own flag and
 * message, so clearing one leaves the others intact. A default instance starts the stats at
 * Loading on the "Dashboard" tab, with no data.
 */
data class DashboardUiState(
    val statsState: OneSpaceUiState<DashboardStatsUiModel> = OneSpaceUiState.Loading,
    val isOffline: Boolean = false,
    val support: GlobalSupportDto? = null,
    val reports: ReportsResponseDto? = null,
    val isSupportLoading: Boolean = false,
    val isReportsLoading: Boolean = false,
    val supportErrorMessage: String? = null,
    val reportsErrorMessage: String? = null,
    val activeTab: String = "Dashboard",
    val globalAnnouncement: String? = null,
    val unreadCount: Int = 0,
    val workspaces: List<WorkspaceDto> = emptyList(),
    val isWorkspacesLoading: Boolean = false,
    val workspacesErrorMessage: String? = null,
    val isCreatingWorkspace: Boolean = false,
    val createWorkspaceSuccessMessage: String? = null,
    val createWorkspaceErrorMessage: String? = null,
    val isSwitchingWorkspace: Boolean = false,
    val switchWorkspaceErrorMessage: String? = null,
    val pendingSeatReleases: List<PendingSeatReleaseDto> = emptyList(),
    val activeSeatPrompt: PendingSeatReleaseDto? = null,
)
