/*
 * Declares the settings contract: the settings entity is read once or observed as a Flow, changed
 * in part, and shifts are created, edited, toggled and deleted. Each suspending call wraps its
 * outcome in a ResultWrapper.
 */
package com.zenlario.app.features.settings.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.database.SettingsLocalEntity
import com.zenlario.app.core.network.DeleteShiftInfoResponse
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    suspend fun getSettings(): ResultWrapper<SettingsLocalEntity>
    /**
     * Unlike getSettings, this yields a nullable entity as a stream instead of one wrapped result.
     */
    fun getSettingsFlow(): Flow<SettingsLocalEntity?>
    /**
     * Every argument defaults to null, so callers pass only the fields they mean to change.
     */
    suspend fun updateSettings(
        monthlyFee: Double? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        allowedRadius: Int? = null,
        totalSeats: Int? = null,
        gracePeriod: Int? = null,
        studentRenewalMode: String? = null
    ): ResultWrapper<String>
    suspend fun changePassword(currentPassword: String, newPassword: String): ResultWrapper<String>

    suspend fun createShift(name: String, startTime: String, endTime: String, capacityLimit: Int?, monthlyFee: Double): ResultWrapper<String>
    suspend fun editShift(shiftId: String, name: String, startTime: String, endTime: String, capacityLimit: Int?, monthlyFee: Double): ResultWrapper<String>
    suspend fun toggleShift(shiftId: String): ResultWrapper<String>
    /**
     * The action and targetShiftId come as plain values; since targetShiftId is nullable, a call
     * need not name a target shift.
     */
    suspend fun deleteShift(shiftId: String, action: String, targetShiftId: String?): ResultWrapper<String>
    suspend fun getShiftDeleteInfo(shiftId: String): ResultWrapper<DeleteShiftInfoResponse>
}
