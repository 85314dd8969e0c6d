/*
 * Lists the actions the dashboard screen can send: loading stats, gym metrics and workspaces,
 * refreshing, toggling offline mode, dismissing the announcement, and creating, switching or
 * clearing workspaces.
 */
package com.zenlario.app.features.dashboard.presentation

/**
 * Because the interface is sealed, a when over it can cover every case without an else branch.
 */
sealed interface DashboardIntent {
    object LoadStats : DashboardIntent
    object LoadGymMetrics : DashboardIntent
    object LoadWorkspaces : DashboardIntent
    object RefreshStats : DashboardIntent
    object ToggleOfflineMode : DashboardIntent
    object DismissAnnouncement : DashboardIntent

    data class CreateWorkspace(val name: String, val type: String) : DashboardIntent
    data class SwitchWorkspace(val workspaceId: String) : DashboardIntent
    object ClearWorkspaceMessages : DashboardIntent
}
