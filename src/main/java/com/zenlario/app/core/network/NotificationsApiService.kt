/*
 * Declares Retrofit suspend endpoints for paging, reading and deleting notifications and for
 * registering, listing and unregistering push tokens. Paths without a leading slash resolve
 * against the base URL's path, while paths starting with "/api/v2/" replace that path, so both
 * route families share one client.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationsApiService {
    /**
     * A null page or limit is left out of the query string, letting the server apply its defaults.
     */
    @GET("notifications")
    suspend fun getNotifications(
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): NotificationsResponse

    /**
     * Retrofit URL-encodes the id into the path segment before sending.
     */
    @GET("notifications/read/{notif_id}")
    suspend fun markNotificationRead(
        @Path("notif_id") notificationId: String
    ): MarkReadResponse

    @GET("notifications/read-all")
    suspend fun markAllNotificationsRead(): MarkReadResponse

    @DELETE("notifications/{notif_id}")
    suspend fun deleteNotification(
        @Path("notif_id") notificationId: String
    ): AuthActionResponse

    @DELETE("notifications/clear-all")
    suspend fun clearAllNotifications(): AuthActionResponse

    // ── Push tokens (/api/v2/notifications) ─────────
    @POST("/api/v2/notifications/register-token")
    suspend fun registerPushToken(@Body request: RegisterPushTokenRequest): AuthActionResponse

    @GET("/api/v2/notifications/tokens")
    suspend fun listPushTokens(): PushTokensResponse

    // DELETE carrying a request body
    @HTTP(method = "DELETE", path = "/api/v2/notifications/unregister-token", hasBody = true)
    suspend fun unregisterPushToken(@Body request: UnregisterPushTokenRequest): AuthActionResponse

    @POST("/api/v2/notifications/send-test")
    suspend fun sendTestPush(): AuthActionResponse

    // ── Legacy notifications-only token endpoint ─────
    @POST("notifications/register-push-token")
    suspend fun registerPushTokenLegacy(@Body request: RegisterPushTokenRequest): AttendanceActionResponse
}
