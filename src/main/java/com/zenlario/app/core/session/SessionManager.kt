/*
 * Defines the session state as read-only StateFlows plus the methods that write them. A few
 * default methods simply delegate to the abstract ones.
 */
package com.zenlario.app.core.session

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the authentication, impersonation and workspace state of the current session.
 */
interface SessionManager {
    val isLoggedIn: StateFlow<Boolean>
    val activeEmail: StateFlow<String?>
    val apiToken: StateFlow<String?>
    val activeRole: StateFlow<String?>
    val isMaintenanceMode: StateFlow<Boolean>
    val adminTokenBackup: StateFlow<String?>
    val adminEmailBackup: StateFlow<String?>
    val adminRoleBackup: StateFlow<String?>
    val sessionUser: StateFlow<SessionUser?>
    val activeWorkspaceId: StateFlow<String?>
    val workspaceType: StateFlow<String?>
    val isSeatMapEnabled: StateFlow<Boolean>
    val isShiftsEnabled: StateFlow<Boolean>
    val terminology: StateFlow<Map<String, String>>
    /**
     * The role defaults to "owner" when the caller leaves it out.
     */
    fun startSession(email: String, token: String, role: String = "owner")
    fun clearSession()
    fun setActiveWorkspaceId(workspaceId: String?)
    /**
     * An alias that only forwards to setActiveWorkspaceId.
     */
    fun saveActiveWorkspaceId(workspaceId: String?) = setActiveWorkspaceId(workspaceId)
    /**
     * Replaces the token and keeps the signed-in email and role.
     */
    fun saveToken(token: String) = startSession(activeEmail.value ?: "", token, activeRole.value ?: "owner")
    fun setMaintenanceMode(active: Boolean)
    fun getBaseUrl(): String
    fun setBaseUrl(url: String)
    fun startImpersonation(email: String, token: String, role: String)
    fun stopImpersonation()
    fun updateSessionUser(user: SessionUser)
    fun updateWorkspaceConfig(type: String, seatMapEnabled: Boolean, shiftsEnabled: Boolean, termMap: Map<String, String>)
    fun getTerm(key: String, default: String): String
}
