/*
 * Keeps the login session, impersonation backups and workspace configuration in a private
 * SharedPreferences file, and mirrors each value in a StateFlow so observers react to changes.
 * Every flow is seeded from its preference key at construction. Each mutator writes with apply(),
 * which persists in the background, then sets the flow so readers see the new value at once.
 * Impersonation stashes the current token, email and role under backup keys and restores them on
 * stop. clearSession wipes the file and resets flows to the same defaults used at construction.
 */
package com.zenlario.app.core.session

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SharedPreferencesSessionManager(context: Context) : SessionManager {
    private val prefs: SharedPreferences = context.getSharedPreferences("onespace_session_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _isLoggedIn = MutableStateFlow(prefs.getBoolean("is_logged_in", false))
    override val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    private val _activeEmail = MutableStateFlow<String?>(prefs.getString("active_email", null))
    override val activeEmail: StateFlow<String?> = _activeEmail.asStateFlow()

    private val _apiToken = MutableStateFlow<String?>(prefs.getString("api_token", null))
    override val apiToken: StateFlow<String?> = _apiToken.asStateFlow()

    private val _activeRole = MutableStateFlow<String?>(prefs.getString("active_role", null))
    override val activeRole: StateFlow<String?> = _activeRole.asStateFlow()
    /**
     * The activeRole property getter already compiles to getActiveRole() on the JVM, so this
     * function gets a different JVM name to avoid a signature clash; Kotlin callers still call
     * getActiveRole() and receive the same flow.
     */
    @JvmName("activeRoleFlow") fun getActiveRole(): StateFlow<String?> = activeRole

    /**
     * Never written to preferences, so it starts false in every new instance and is left untouched
     * by clearSession.
     */
    private val _isMaintenanceMode = MutableStateFlow(false)
    override val isMaintenanceMode: StateFlow<Boolean> = _isMaintenanceMode.asStateFlow()

    private val _adminTokenBackup = MutableStateFlow<String?>(prefs.getString("admin_token_backup", null))
    override val adminTokenBackup: StateFlow<String?> = _adminTokenBackup.asStateFlow()

    private val _adminEmailBackup = MutableStateFlow<String?>(prefs.getString("admin_email_backup", null))
    override val adminEmailBackup: StateFlow<String?> = _adminEmailBackup.asStateFlow()

    private val _adminRoleBackup = MutableStateFlow<String?>(prefs.getString("admin_role_backup", null))
    override val adminRoleBackup: StateFlow<String?> = _adminRoleBackup.asStateFlow()

    // ── Dynamic Workspace & Terminology ───────────────────────────────────────
    private val _sessionUser = MutableStateFlow<SessionUser?>(loadSessionUser())
    override val sessionUser: StateFlow<SessionUser?> = _sessionUser.asStateFlow()

    private val _activeWorkspaceId = MutableStateFlow<String?>(prefs.getString("active_workspace_id", null))
    override val activeWorkspaceId: StateFlow<String?> = _activeWorkspaceId.asStateFlow()

    /**
     * The "library" default here must match the value clearSession resets to, so a wiped session
     * and a fresh start look the same.
     */
    private val _workspaceType = MutableStateFlow<String?>(prefs.getString("workspace_type", "library"))
    override val workspaceType: StateFlow<String?> = _workspaceType.asStateFlow()

    private val _isSeatMapEnabled = MutableStateFlow(prefs.getBoolean("is_seat_map_enabled", true))
    override val isSeatMapEnabled: StateFlow<Boolean> = _isSeatMapEnabled.asStateFlow()

    private val _isShiftsEnabled = MutableStateFlow(prefs.getBoolean("is_shifts_enabled", true))
    override val isShiftsEnabled: StateFlow<Boolean> = _isShiftsEnabled.asStateFlow()

    /**
     * loadTerminology runs during construction and reads prefs and gson, so those two properties
     * must stay declared above this one.
     */
    private val _terminology = MutableStateFlow<Map<String, String>>(loadTerminology())
    override val terminology: StateFlow<Map<String, String>> = _terminology.asStateFlow()

    private fun loadTerminology(): Map<String, String> {
        val json = prefs.getString("terminology", null) ?: return defaultTerminology()
        // Malformed JSON falls back to the defaults instead of failing construction. A map saved
        // by updateWorkspaceConfig also carries its "_type" entry, which the defaults lack.
        return try { gson.fromJson(json, Map::class.java) as Map<String, String> } catch (_: Exception) { defaultTerminology() }
    }

    private fun defaultTerminology(): Map<String, String> = mapOf(
        "student"  to "Student",
        "students" to "Students",
        "library"  to "Library",
        "seat"     to "Seat",
        "seats"    to "Seats",
        "shift"    to "Shift",
        "shifts"   to "Shifts",
        "member"   to "Member",
        "members"  to "Members",
        "trainer"  to "Trainer",
    )

    private fun loadSessionUser(): SessionUser? {
        val json = prefs.getString("session_user", null) ?: return null
        // Unparseable stored JSON yields null, the same result as no stored user.
        return try { gson.fromJson(json, SessionUser::class.java) } catch (_: Exception) { null }
    }

    override fun updateSessionUser(user: SessionUser) {
        prefs.edit().putString("session_user", gson.toJson(user)).apply()
        _sessionUser.value = user
    }

    /**
     * Leaves the impersonation backups and workspace settings as they are; only the identity keys
     * and the logged-in flag change.
     */
    override fun startSession(email: String, token: String, role: String) {
        prefs.edit()
            .putBoolean("is_logged_in", true)
            .putString("active_email", email)
            .putString("api_token", token)
            .putString("active_role", role)
            .apply()

        _activeEmail.value = email
        _apiToken.value = token
        _activeRole.value = role
        _isLoggedIn.value = true
    }

    override fun clearSession() {
        // clear() removes every key, including api_base_url, so getBaseUrl returns its built-in
        // default afterwards.
        prefs.edit().clear().apply()
        _activeEmail.value = null
        _apiToken.value = null
        _activeRole.value = null
        _sessionUser.value = null
        _adminTokenBackup.value = null
        _adminEmailBackup.value = null
        _adminRoleBackup.value = null
        _activeWorkspaceId.value = null
        _workspaceType.value = "library"
        _isSeatMapEnabled.value = true
        _isShiftsEnabled.value = true
        _terminology.value = defaultTerminology()
        _isLoggedIn.value = false
    }

    override fun setActiveWorkspaceId(workspaceId: String?) {
        prefs.edit().putString("active_workspace_id", workspaceId).apply()
        _activeWorkspaceId.value = workspaceId
    }

    override fun setMaintenanceMode(active: Boolean) {
        _isMaintenanceMode.value = active
    }

    /**
     * The elvis only satisfies getString's nullable return type; with a non-null default the
     * stored or default string comes back.
     */
    override fun getBaseUrl(): String = prefs.getString("api_base_url", "https://backend.example/api/v1/") ?: "https://backend.example/api/v1/"

    override fun setBaseUrl(url: String) {
        // Guarantees exactly one trailing slash is appended when missing, e.g. "host/api" is
        // stored as "host/api/", while "host/api/" is kept unchanged.
        val finalUrl = if (!url.endsWith("/")) "$url/" else url
        prefs.edit().putString("api_base_url", finalUrl).apply()
    }

    /**
     * Backups come from the in-memory flows. Calling this again while already impersonating
     * replaces the backups with the impersonated credentials. A null current value passed to
     * putString removes that backup key. isLoggedIn is not changed.
     */
    override fun startImpersonation(email: String, token: String, role: String) {
        val currentToken = _apiToken.value
        val currentEmail = _activeEmail.value
        val currentRole = _activeRole.value

        prefs.edit()
            .putString("admin_token_backup", currentToken)
            .putString("admin_email_backup", currentEmail)
            .putString("admin_role_backup", currentRole)
            .putString("active_email", email)
            .putString("api_token", token)
            .putString("active_role", role)
            .apply()

        _adminTokenBackup.value = currentToken
        _adminEmailBackup.value = currentEmail
        _adminRoleBackup.value = currentRole

        _activeEmail.value = email
        _apiToken.value = token
        _activeRole.value = role
    }

    override fun stopImpersonation() {
        val adminToken = _adminTokenBackup.value
        val adminEmail = _adminEmailBackup.value
        val adminRole = _adminRoleBackup.value

        // Credentials are restored only when all three backups are present. Otherwise the backups
        // are discarded and the impersonated identity stays active.
        if (adminToken != null && adminEmail != null && adminRole != null) {
            prefs.edit()
                .putString("api_token", adminToken)
                .putString("active_email", adminEmail)
                .putString("active_role", adminRole)
                .remove("admin_token_backup")
                .remove("admin_email_backup")
                .remove("admin_role_backup")
                .apply()

            _apiToken.value = adminToken
            _activeEmail.value = adminEmail
            _activeRole.value = adminRole
        } else {
            prefs.edit()
                .remove("admin_token_backup")
                .remove("admin_email_backup")
                .remove("admin_role_backup")
                .apply()
        }

        // Clearing the backup flows in both branches keeps them consistent with the keys just
        // removed from preferences.
        _adminTokenBackup.value = null
        _adminEmailBackup.value = null
        _adminRoleBackup.value = null
    }

    override fun updateWorkspaceConfig(type: String, seatMapEnabled: Boolean, shiftsEnabled: Boolean, termMap: Map<String, String>) {
        // The workspace type is folded into the terminology map under "_type", e.g. type "gym"
        // makes getTerm("_type", x) return "gym". The whole map is replaced, so default keys
        // absent from termMap are no longer available.
        val fullTermMap = termMap + ("_type" to type)
        prefs.edit()
            .putString("workspace_type", type)
            .putBoolean("is_seat_map_enabled", seatMapEnabled)
            .putBoolean("is_shifts_enabled", shiftsEnabled)
            .putString("terminology", gson.toJson(fullTermMap))
            .apply()

        _workspaceType.value = type
        _isSeatMapEnabled.value = seatMapEnabled
        _isShiftsEnabled.value = shiftsEnabled
        _terminology.value = fullTermMap
    }

    override fun getTerm(key: String, default: String): String {
        // Reads only the in-memory map. Missing keys return the caller's default, e.g.
        // getTerm("seat", "Desk") gives "Seat" with the default map, but "Desk" after an update
        // whose map lacks "seat".
        return _terminology.value[key] ?: default
    }
}
