/*
 * Declares Retrofit suspend endpoints for loading and saving settings, changing the password, and
 * creating, editing, deleting and toggling shifts, so each must be called from a coroutine.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SettingsApiService {

    // ── Settings ──────────────────────────────────────────────────────────────

    @GET("settings")
    suspend fun getSettings(): SettingsResponse

    @POST("settings/update")
    suspend fun updateSettings(@Body request: UpdateSettingsRequest): UpdateSettingsResponse

    @POST("settings/change-password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): BaseResponse

    // ── Shifts ────────────────────────────────────────────────────────────────

    @POST("settings/shifts/create")
    suspend fun createShift(@Body request: ShiftRequest): BaseResponse

    /**
     * The shiftId argument fills the {shift_id} placeholder in the path, and the ShiftRequest goes
     * in the body as in createShift.
     */
    @POST("settings/shifts/edit/{shift_id}")
    suspend fun editShift(
        @Path("shift_id") shiftId: String,
        @Body request: ShiftRequest,
    ): BaseResponse

    @GET("settings/shifts/delete-info/{shift_id}")
    suspend fun getShiftDeleteInfo(@Path("shift_id") shiftId: String): DeleteShiftInfoResponse

    /**
     * Unlike getShiftDeleteInfo, a GET with only the path id, deletion is a POST that also sends a
     * DeleteShiftRequest body.
     */
    @POST("settings/shifts/delete/{shift_id}")
    suspend fun deleteShift(
        @Path("shift_id") shiftId: String,
        @Body request: DeleteShiftRequest,
    ): BaseResponse

    /**
     * Sends no body, so the path id alone selects the shift.
     */
    @POST("settings/shifts/toggle/{shift_id}")
    suspend fun toggleShift(@Path("shift_id") shiftId: String): BaseResponse
}
