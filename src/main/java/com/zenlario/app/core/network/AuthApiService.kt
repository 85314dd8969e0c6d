/*
 * Retrofit declarations of the signup OTP, login, Google login, password reset and workspace
 * endpoints, each a suspend call returning its parsed reply. The auth paths are relative and
 * resolve under the base URL's path. The workspace paths start with "/", so they resolve from the
 * host root.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthApiService {

    @POST("auth/signup/send-otp")
    suspend fun signupSendOtp(@Body request: SignupSendOtpRequest): AuthActionResponse

    @POST("auth/signup/verify-otp")
    suspend fun signupVerifyOtp(@Body request: SignupVerifyOtpRequest): AuthActionResponse

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    @POST("auth/google-login")
    suspend fun googleLogin(@Body request: GoogleLoginRequest): LoginResponse

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): AuthActionResponse

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): AuthActionResponse

    /**
     * The leading slash drops any path in the Retrofit base URL, so this hits "/api/v2/..." on the
     * host directly.
     */
    @GET("/api/v2/workspace/config")
    suspend fun getWorkspaceConfig(): WorkspaceConfigResponse

    @GET("/api/v2/workspaces")
    suspend fun getWorkspaces(): WorkspacesListResponse

    @POST("/api/v2/workspaces/create")
    suspend fun createWorkspace(@Body request: CreateWorkspaceRequest): CreateWorkspaceResponse

    @POST("/api/v2/workspaces/switch")
    suspend fun switchWorkspace(@Body request: SwitchWorkspaceRequest): SwitchWorkspaceResponse

    /**
     * Retrofit substitutes the id into the path and URL-encodes it.
     */
    @DELETE("/api/v2/workspaces/{id}")
    suspend fun deleteWorkspace(@Path("id") id: String): AuthActionResponse
}
