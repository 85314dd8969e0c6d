/*
 * Declares suspending Retrofit endpoints for dashboard reads, each GET returning its own response
 * type, plus one POST for seat decisions.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Operational Dashboard-ähnliche Aufrufe (Stats, Reports, Support, Seat).
 */
interface DashboardApiService {

    @GET("dashboard")
    suspend fun getDashboardStats(): DashboardResponseDto

    @GET("reports")
    suspend fun getReportsData(): ReportsResponseDto

    @GET("support")
    suspend fun getSupportInfo(): SupportResponseDto

    /**
     * Retrofit serializes the request object as the HTTP body.
     */
    @POST("seat/decision")
    suspend fun submitSeatDecision(@Body request: SeatDecisionRequest): SeatDecisionResponse
}
