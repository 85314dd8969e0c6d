/*
 * Keeps each session value in its own MutableStateFlow and exposes a read-only StateFlow view of
 * it, so callers can observe the value while only the methods here write it. startSession and
 * clearSession begin and end a login. startImpersonation and stopImpersonation swap the token,
 * email and role with the backup flows. updateWorkspaceConfig replaces the workspace type, the
 * feature flags and the terminology. Nothing is persisted, so a new instance starts again from
 * these initial values.
 */
package com.zenlario.app.core.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [SessionManager] that keeps the session state in memory only.
 */
class InMemorySessionManager : SessionManager {
    private val _isLoggedIn = MutableStateFlow(false)
    override val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    private val _activeEmail = MutableStateFlow<String?>(null)
    override val activeEmail: StateFlow<String?> = _activeEmail.asStateFlow()

    private val _apiToken = MutableStateFlow<String?>(null)
    override val apiToken: StateFlow<String?> = _apiToken.asStateFlow()

    private val _activeRole = MutableStateFlow<String?>(null)
    override val activeRole: StateFlow<String?> = _activeRole.asStateFlow()

    private val _isMaintenanceMode = MutableStateFlow(false)
    override val isMaintenanceMode: StateFlow<Boolean> = _isMaintenanceMode.asStateFlow()

    private val _adminTokenBackup = MutableStateFlow<String?>(null)
    override val adminTokenBackup: StateFlow<String?> = _adminTokenBackup.asStateFlow()

    private val _adminEmailBackup = MutableStateFlow<String?>(null)
    override val adminEmailBackup: StateFlow<String?> = _adminEmailBackup.asStateFlow()

    private val _adminRoleBackup = MutableStateFlow<String?>(null)
    override val adminRoleBackup: StateFlow<String?> = _adminRoleBackup.asStateFlow()

    private val _sessionUser = MutableStateFlow<SessionUser?>(null)
    override val sessionUser: StateFlow<SessionUser?> = _sessionUser.asStateFlow()

    private val _activeWorkspaceId = MutableStateFlow<String?>(null)
    override val activeWorkspaceId: StateFlow<String?> = _activeWorkspaceId.asStateFlow()

    private val _workspaceType = MutableStateFlow<String?>("library")
    override val workspaceType: StateFlow<String?> = _workspaceType.asStateFlow()

    private val _isSeatMapEnabled = MutableStateFlow(true)
    override val isSeatMapEnabled: StateFlow<Boolean> = _isSeatMapEnabled.asStateFlow()

    private val _isShiftsEnabled = MutableStateFlow(true)
    override val isShiftsEnabled: StateFlow<Boolean> = _isShiftsEnabled.asStateFlow()

    /**
     * These default terms are repeated word for word in clearSession, and both lists must stay the
     * same for a cleared session to match a new one.
     */
    private val _terminology = MutableStateFlow<Map<String, String>>(mapOf(
        "student" to "Student",
        "students" to "Students",
        "library" to "Library",
        "seat" to "Seat",
        "seats" to "Seats",
        "shift" to "Shift",
        "shifts" to "Shifts",
        "member" to "Member",
        "members" to "Members",
        "trainer" to "Trainer"
    ))
    override val terminology: StateFlow<Map<String, String>> = _terminology.asStateFlow()

    /**
     * This is a plain var, not a flow, so changes made through setBaseUrl cannot be observed, and
     * clearSession leaves the value as it is.
     */
    private var _baseUrl = "https://backend.example/api/v1/"

    override fun startSession(email: String, token: String, role: String) {
        _activeEmail.value = email
        _apiToken.value = token
        _activeRole.value = role
        // This flag is set only after the email, token and role are written. sessionUser and the
        // workspace values from an earlier session are left unchanged.
        _isLoggedIn.value = true
    }

    override fun clearSession() {
        _activeEmail.value = null
        _apiToken.value = null
        _activeRole.value = null
        _sessionUser.value = null
        _adminTokenBackup.value = null
        _adminEmailBackup.value = null
        _adminRoleBackup.value = null
        _activeWorkspaceId.value = null
        // The workspace fields go back to the same defaults they had at construction, but
        // isMaintenanceMode and the base URL are not reset.
        _workspaceType.value = "library"
        _isSeatMapEnabled.value = true
        _isShiftsEnabled.value = true
        _terminology.value = mapOf(
            "student" to "Student",
            "students" to "Students",
            "library" to "Library",
            "seat" to "Seat",
            "seats" to "Seats",
            "shift" to "Shift",
            "shifts" to "Shifts",
            "member" to "Member",
            "members" to "Members",
            "trainer" to "Trainer"
        )
        _isLoggedIn.value = false
    }

    override fun setActiveWorkspaceId(workspaceId: String?) {
        _activeWorkspaceId.value = workspaceId
    }

    override fun setMaintenanceMode(active: Boolean) {
        _isMaintenanceMode.value = active
    }

    override fun getBaseUrl(): String {
        return _baseUrl
    }

    override fun setBaseUrl(url: String) {
        // Appends a slash when one is missing, so "api/v1" becomes "api/v1/" and "api/v1/" stays
        // as it is, while an empty string becomes "/".
        _baseUrl = if (url.endsWith("/")) url else "$url/"
    }

    override fun startImpersonation(email: String, token: String, role: String) {
        // Saves the current identity before overwriting it. A second call without
        // stopImpersonation replaces these backups with the impersonated identity. isLoggedIn and
        // sessionUser do not change.
        _adminTokenBackup.value = _apiToken.value
        _adminEmailBackup.value = _activeEmail.value
        _adminRoleBackup.value = _activeRole.value
        
        _apiToken.value = token
        _activeEmail.value = email
        _activeRole.value = role
    }

    override fun stopImpersonation() {
        val backupToken = _adminTokenBackup.value
        val backupEmail = _adminEmailBackup.value
        val backupRole = _adminRoleBackup.value
        
        // The identity is restored only when all three backups are present. If any backup is null,
        // the impersonated token, email and role stay in place, and the backups are still cleared
        // below.
        if (backupToken != null && backupEmail != null && backupRole != null) {
            _apiToken.value = backupToken
            _activeEmail.value = backupEmail
            _activeRole.value = backupRole
        }
        
        _adminTokenBackup.value = null
        _adminEmailBackup.value = null
        _adminRoleBackup.value = null
    }

    override fun updateSessionUser(user: SessionUser) {
        _sessionUser.value = user
    }

    override fun updateWorkspaceConfig(type: String, seatMapEnabled: Boolean, shiftsEnabled: Boolean, termMap: Map<String, String>) {
        _workspaceType.value = type
        _isSeatMapEnabled.value = seatMapEnabled
        _isShiftsEnabled.value = shiftsEnabled
        // termMap replaces the whole map, so any default term missing from it is dropped and
        // getTerm then returns the caller's default. "_type" is added after termMap and overrides
        // any such key in it: type "gym" with {"seat" to "Spot"} gives {"seat": "Spot", "_type":
        // "gym"}.
        _terminology.value = termMap + ("_type" to type)
    }

    override fun getTerm(key: String, default: String): String {
        // With the default map, getTerm("trainer", "Coach") returns "Trainer", and getTerm("desk",
        // "Desk") returns "Desk".
        return _terminology.value[key] ?: default
    }
}
