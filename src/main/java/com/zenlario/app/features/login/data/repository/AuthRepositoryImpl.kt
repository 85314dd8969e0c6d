/*
 * Wraps the auth API service so that each remote auth, signup, password and workspace call runs on
 * the IO dispatcher and comes back as a ResultWrapper. Each method that calls the API service
 * catches any exception and converts it with ApiErrorParser. A response flagged unsuccessful
 * becomes an Error carrying the server message, or a fixed fallback text. On success, the two
 * login paths write into SessionManager in a set order: start the session, store the user profile,
 * set the active workspace id, then set the workspace config. The workspace methods only touch the
 * stored active workspace id.
 */
package com.zenlario.app.features.login.data.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.AuthActionResponse
import com.zenlario.app.core.network.AuthApiService
import com.zenlario.app.core.network.CreateWorkspaceRequest
import com.zenlario.app.core.network.ForgotPasswordRequest
import com.zenlario.app.core.network.GoogleLoginRequest
import com.zenlario.app.core.network.LoginRequest
import com.zenlario.app.core.network.ResetPasswordRequest
import com.zenlario.app.core.network.SignupSendOtpRequest
import com.zenlario.app.core.network.SignupVerifyOtpRequest
import com.zenlario.app.core.network.SwitchWorkspaceRequest
import com.zenlario.app.core.network.SwitchWorkspaceResponse
import com.zenlario.app.core.network.WorkspaceDto
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.core.session.SessionUser
import com.zenlario.app.features.login.domain.repository.AuthRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ioDispatcher defaults to Dispatchers.IO, and every method except checkSessionActive moves onto
 * it with withContext, so callers can invoke these methods from any coroutine context.
 */
class AuthRepositoryImpl(
    private val authApiService: AuthApiService,
    private val sessionManager: SessionManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AuthRepository {

    /**
     * Success needs both the success flag and a non-null token, so a successful response that has
     * no token is still returned as an Error.
     */
    override suspend fun login(email: String, password: String): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = authApiService.login(LoginRequest(email, password))
            if (response.success && response.token != null) {
                // A missing user object or a null role both fall back to "owner", and the same
                // value feeds both startSession and the SessionUser below.
                val resolvedRole = response.user?.role ?: "owner"
                // The session is keyed by the email the user typed, not by the email echoed back
                // in response.user.
                sessionManager.startSession(email, response.token, resolvedRole)
                
                // When the response has no user object, only startSession runs, and the profile,
                // active workspace id and config keep whatever values SessionManager already held.
                response.user?.let { user ->
                    val workspaceName = user.workspace_name?.takeIf { it.isNotEmpty() } ?: user.library_name
                    val workspaceType = user.workspace_type ?: "library"
                    // substringBefore returns the whole string when there is no "@", so a
                    // malformed email becomes the display base unchanged.
                    val baseName = user.email.substringBefore("@")
                    // Only the first character is title-cased, so a local part of "reader.one"
                    // gives "Reader.one" and "9abc" stays "9abc".
                    val displayName = baseName.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
                    
                    // The arguments are positional, and the fifth field is always passed as null
                    // on this path.
                    sessionManager.updateSessionUser(
                        SessionUser(
                            displayName,
                            workspaceName,
                            user.email,
                            user.mobile_number,
                            null,
                            resolvedRole,
                            workspaceType
                        )
                    )

                    // A null or empty workspace_id leaves the previously stored active workspace
                    // id in place.
                    user.workspace_id?.takeIf { it.isNotEmpty() }?.let { id ->
                        sessionManager.setActiveWorkspaceId(id)
                    }

                    // Only the type "gym" turns the seat map off, so the default "library" and any
                    // unknown type get it enabled.
                    val seatMapEnabled = workspaceType !in listOf("gym")
                    // Shifts are always enabled here, and the current terminology is passed back
                    // unchanged so logging in does not reset custom terms.
                    sessionManager.updateWorkspaceConfig(workspaceType, seatMapEnabled, true, sessionManager.terminology.value)
                }

                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Authentication failed"))
            }
        } catch (e: Exception) {
            // Network and parsing failures go through ApiErrorParser, so callers see its parsed
            // exception rather than the raw one.
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Follows the same session-writing sequence as login, except that the session email comes from
     * the server response instead of from user input.
     */
    override suspend fun googleLogin(credential: String): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = authApiService.googleLogin(GoogleLoginRequest(credential))
            if (response.success && response.token != null) {
                // When the response has no user object, the session starts under the literal
                // "google-user", and no profile is stored.
                val userEmail = response.user?.email ?: "google-user"
                val resolvedRole = response.user?.role ?: "owner"
                sessionManager.startSession(userEmail, response.token, resolvedRole)
                
                response.user?.let { user ->
                    val workspaceName = user.workspace_name?.takeIf { it.isNotEmpty() } ?: user.library_name
                    val workspaceType = user.workspace_type ?: "library"
                    val baseName = user.email.substringBefore("@")
                    val displayName = baseName.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
                    
                    sessionManager.updateSessionUser(
                        SessionUser(
                            displayName,
                            workspaceName,
                            user.email,
                            user.mobile_number,
                            null,
                            resolvedRole,
                            workspaceType
                        )
                    )

                    user.workspace_id?.takeIf { it.isNotEmpty() }?.let { id ->
                        sessionManager.setActiveWorkspaceId(id)
                    }

                    val seatMapEnabled = workspaceType !in listOf("gym")
                    sessionManager.updateWorkspaceConfig(workspaceType, seatMapEnabled, true, sessionManager.terminology.value)
                }

                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Google Authentication failed"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Reads the current value of SessionManager's isLoggedIn state with no network call and no
     * dispatcher switch.
     */
    override suspend fun checkSessionActive(): Boolean {
        return sessionManager.isLoggedIn.value
    }

    /**
     * Logout is local only: it clears the session without contacting the server, and a failure
     * from clearSession is returned as-is, without going through ApiErrorParser.
     */
    override suspend fun logout(): ResultWrapper<Unit> = withContext(ioDispatcher) {
        try {
            sessionManager.clearSession()
            ResultWrapper.Success(Unit)
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
    }

    /**
     * This method and the three below it leave the session untouched and return the whole response
     * on success, so callers can read any extra fields it carries.
     */
    override suspend fun signupSendOtp(request: SignupSendOtpRequest): ResultWrapper<AuthActionResponse> = withContext(ioDispatcher) {
        try {
            val response = authApiService.signupSendOtp(request)
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to send signup OTP"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun signupVerifyOtp(request: SignupVerifyOtpRequest): ResultWrapper<AuthActionResponse> = withContext(ioDispatcher) {
        try {
            val response = authApiService.signupVerifyOtp(request)
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "OTP verification failed"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun forgotPassword(request: ForgotPasswordRequest): ResultWrapper<AuthActionResponse> = withContext(ioDispatcher) {
        try {
            val response = authApiService.forgotPassword(request)
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to request password reset"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun resetPassword(request: ResetPasswordRequest): ResultWrapper<AuthActionResponse> = withContext(ioDispatcher) {
        try {
            val response = authApiService.resetPassword(request)
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to reset password"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * On success, replaces the workspace type, feature flags and terminology together, then
     * records the returned workspace id.
     */
    override suspend fun fetchWorkspaceConfig(): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = authApiService.getWorkspaceConfig()
            if (response.success) {
                // Singular and plural forms are stored under separate keys, so a term map always
                // has these seven entries.
                val configMap = mapOf(
                    "student" to response.config.student,
                    "students" to response.config.students,
                    "library" to response.config.library,
                    "seat" to response.config.seat,
                    "seats" to response.config.seats,
                    "shift" to response.config.shift,
                    "shifts" to response.config.shifts
                )
                // Unlike the login paths, shift support here comes from the server flag instead of
                // a hard-coded true.
                sessionManager.updateWorkspaceConfig(
                    type = response.workspace_type,
                    seatMapEnabled = response.config.features.seat_map,
                    shiftsEnabled = response.config.features.shifts,
                    termMap = configMap
                )
                sessionManager.setActiveWorkspaceId(response.workspace_id)
                ResultWrapper.Success(true)
            } else {
                // The failure text is fixed, and any message from the server is not used.
                ResultWrapper.Error(Exception("Failed to fetch workspace configuration"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun getWorkspaces(): ResultWrapper<List<WorkspaceDto>> = withContext(ioDispatcher) {
        try {
            val response = authApiService.getWorkspaces()
            // A successful response with a null workspace list is reported as an Error, while an
            // empty list counts as Success.
            if (response.success && response.workspaces != null) {
                ResultWrapper.Success(response.workspaces)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to load workspaces"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The new workspace becomes the active one locally as soon as the server returns its id, and
     * that id is also the success value.
     */
    override suspend fun createWorkspace(name: String, type: String): ResultWrapper<String> = withContext(ioDispatcher) {
        try {
            val response = authApiService.createWorkspace(CreateWorkspaceRequest(name, type))
            // A successful response without a workspace_id is treated as a failure, and the active
            // id stays unchanged.
            if (response.success && response.workspace_id != null) {
                sessionManager.setActiveWorkspaceId(response.workspace_id)
                ResultWrapper.Success(response.workspace_id)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to create workspace"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The local active workspace id changes only after the server confirms the switch, so a failed
     * switch keeps the old id.
     */
    override suspend fun switchWorkspaceOnServer(workspaceId: String): ResultWrapper<SwitchWorkspaceResponse> = withContext(ioDispatcher) {
        try {
            val response = authApiService.switchWorkspace(SwitchWorkspaceRequest(workspaceId))
            if (response.success) {
                sessionManager.setActiveWorkspaceId(workspaceId)
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to switch workspace"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Deletion does not touch the stored active workspace id, even when the deleted workspace is
     * the active one.
     */
    override suspend fun deleteWorkspace(workspaceId: String): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = authApiService.deleteWorkspace(workspaceId)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to delete workspace"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }
}
