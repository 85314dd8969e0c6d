/*
 * Retrofit suspend endpoints for attendance: listing logs with optional filters and paging,
 * check-in and check-out by student id, and entrance scans.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AttendanceApiService {
    /**
     * Retrofit leaves out null arguments, so callers send only the filters they set.
     */
    @GET("attendance")
    suspend fun getAttendanceLogs(
        @Query("filter") filter: String? = null,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
        @Query("shift") shift: String? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): ApiAttendanceListResponse

    @POST("attendance/check-in")
    suspend fun checkIn(@Body request: AttendanceActionRequest): AttendanceActionResponse

    @POST("attendance/check-out")
    suspend fun checkOut(@Body request: AttendanceActionRequest): AttendanceActionResponse

    /**
     * The leading slash makes this path resolve from the host root instead of under the base URL's
     * path.
     */
    @POST("/api/v2/scan-entrance")
    suspend fun scanEntrance(@Body request: ScanEntranceRequest): ScanEntranceResponse
}
