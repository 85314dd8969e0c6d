/*
 * Retrofit declarations of the gym endpoints under /api/v2/gym, covering the dashboard, members,
 * check-ins, trainers and plans. Each call is a suspend function returning the raw
 * Response<ResponseBody>, so callers must check the status and parse the body themselves. Write
 * calls take untyped maps as the request body and pick a record by a string id in the path.
 * Listing members with no arguments sends status "all" and an empty search.
 */
package com.zenlario.app.core.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GymApiService {

    // ── Dashboard ──────────────────────────────────────────────────────────────

    @GET("/api/v2/gym/dashboard")
    suspend fun getGymDashboard(): Response<ResponseBody>

    // ── Members ────────────────────────────────────────────────────────────────

    @GET("/api/v2/gym/members")
    suspend fun getGymMembers(
        @Query("status") status: String = "all",
        @Query("search") search: String = ""
    ): Response<ResponseBody>

    @POST("/api/v2/gym/members")
    suspend fun addGymMember(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ResponseBody>

    /**
     * The id fills the {id} segment, and the map carries the changed fields.
     */
    @PUT("/api/v2/gym/members/{id}")
    suspend fun updateGymMember(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ResponseBody>

    /**
     * Payment details go in the map, and the member is chosen by the path id.
     */
    @POST("/api/v2/gym/members/{id}/pay")
    suspend fun recordGymMemberPayment(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ResponseBody>

    /**
     * No body is sent, so the path id is the only input.
     */
    @POST("/api/v2/gym/members/{id}/deactivate")
    suspend fun deactivateGymMember(@Path("id") id: String): Response<ResponseBody>

    // ── Check-ins ──────────────────────────────────────────────────────────────

    @GET("/api/v2/gym/checkins")
    suspend fun getGymCheckins(): Response<ResponseBody>

    /**
     * The path is singular, unlike the plural list endpoint above, and the map carries the
     * check-in details.
     */
    @POST("/api/v2/gym/checkin")
    suspend fun gymCheckin(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ResponseBody>

    // ── Trainers ───────────────────────────────────────────────────────────────

    @GET("/api/v2/gym/trainers")
    suspend fun getGymTrainers(): Response<ResponseBody>

    /**
     * Uses the same map-body pattern as adding a member.
     */
    @POST("/api/v2/gym/trainers")
    suspend fun addGymTrainer(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ResponseBody>

    /**
     * The trainer is chosen by the path id, and the map holds the new values.
     */
    @PUT("/api/v2/gym/trainers/{id}")
    suspend fun updateGymTrainer(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ResponseBody>

    /**
     * Nothing is returned but the response, so success is known only from its status.
     */
    @DELETE("/api/v2/gym/trainers/{id}")
    suspend fun deleteGymTrainer(@Path("id") id: String): Response<ResponseBody>

    // ── Plans ──────────────────────────────────────────────────────────────────

    @GET("/api/v2/gym/plans")
    suspend fun getGymPlans(): Response<ResponseBody>

    /**
     * The plan fields are sent as a loose map.
     */
    @POST("/api/v2/gym/plans")
    suspend fun createGymPlan(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ResponseBody>

    /**
     * Sends the map to the plan's own path.
     */
    @PUT("/api/v2/gym/plans/{id}")
    suspend fun updateGymPlan(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ResponseBody>

    /**
     * Deletion takes no body, only the path id.
     */
    @DELETE("/api/v2/gym/plans/{id}")
    suspend fun deleteGymPlan(@Path("id") id: String): Response<ResponseBody>
}
