/*
 * Declares the suspending contract for sign-in, sign-up, password recovery and workspace
 * management that LoginUseCase calls. Every operation except checkSessionActive wraps its outcome
 * in ResultWrapper, so callers handle success and failure through one type.
 */
package com.zenlario.app.features.login.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.AuthActionResponse
import com.zenlario.app.core.network.ForgotPasswordRequest
import com.zenlario.app.core.network.ResetPasswordRequest
import com.zenlario.app.core.network.SignupSendOtpRequest
import com.zenlario.app.core.network.SignupVerifyOtpRequest
import com.zenlario.app.core.network.SwitchWorkspaceResponse
import com.zenlario.app.core.network.WorkspaceDto

interface AuthRepository {
    suspend fun fetchWorkspaceConfig(): ResultWrapper<Boolean>
    suspend fun login(email: String, password: String): ResultWrapper<Boolean>
    suspend fun logout(): ResultWrapper<Unit>
    /**
     * Returns a bare Boolean rather than a ResultWrapper, so this signature gives a caller no way
     * to tell a failed check from an inactive session.
     */
    suspend fun checkSessionActive(): Boolean
    suspend fun forgotPassword(request: ForgotPasswordRequest): ResultWrapper<AuthActionResponse>
    suspend fun resetPassword(request: ResetPasswordRequest): ResultWrapper<AuthActionResponse>
    suspend fun signupSendOtp(request: SignupSendOtpRequest): ResultWrapper<AuthActionResponse>
    suspend fun signupVerifyOtp(request: SignupVerifyOtpRequest): ResultWrapper<AuthActionResponse>
    suspend fun googleLogin(credential: String): ResultWrapper<Boolean>
    suspend fun getWorkspaces(): ResultWrapper<List<WorkspaceDto>>
    suspend fun switchWorkspaceOnServer(workspaceId: String): ResultWrapper<SwitchWorkspaceResponse>
    /**
     * Unlike the other workspace calls, this one yields a String on success.
     */
    suspend fun createWorkspace(name: String, type: String): ResultWrapper<String>
    suspend fun deleteWorkspace(workspaceId: String): ResultWrapper<Boolean>
}
