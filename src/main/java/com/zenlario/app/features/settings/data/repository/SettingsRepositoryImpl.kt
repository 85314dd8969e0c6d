/*
 * Coordinates settings and shift management between the remote settings API, a local settings DAO
 * and the session manager. getSettings fetches from the server, pushes the owner and workspace
 * identity into the session, writes a mapped entity to the DAO, and falls back to the cached row
 * when the fetch fails or returns no settings. Each call that changes settings or shifts posts to
 * the API and, on success, calls getSettings again so the stored row reflects the server.
 * changePassword and getShiftDeleteInfo skip that refresh. Every method runs on ioDispatcher and
 * reports failure as ResultWrapper.Error instead of throwing its own caught exceptions.
 */
package com.zenlario.app.features.settings.data.repository

import com.google.gson.Gson
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.database.SettingsDao
import com.zenlario.app.core.database.SettingsLocalEntity
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.ChangePasswordRequest
import com.zenlario.app.core.network.DeleteShiftInfoResponse
import com.zenlario.app.core.network.DeleteShiftRequest
import com.zenlario.app.core.network.OneSpaceException
import com.zenlario.app.core.network.SettingsApiService
import com.zenlario.app.core.network.ShiftRequest
import com.zenlario.app.core.network.UpdateSettingsRequest
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.core.session.SessionUser
import com.zenlario.app.features.settings.domain.repository.SettingsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Every withContext block in this class runs on ioDispatcher, so passing a different dispatcher
 * moves all API and DAO work onto it.
 */
class SettingsRepositoryImpl(
    private val settingsApiService: SettingsApiService,
    private val settingsDao: SettingsDao,
    private val sessionManager: SessionManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : SettingsRepository {

    companion object {
        // 15 minutes
        private const val CACHE_TTL_MS = 900_000L
    }

    /**
     * Used only to serialize the server's shift list into the shiftsJson column.
     */
    private val gson = Gson()

    /**
     * The flow is taken once, when the repository is built, so every getSettingsFlow caller gets
     * the same DAO flow instance. Its values come from the DAO that getSettings writes to.
     */
    private val settingsFlow = settingsDao.getSettingsFlow()

    override fun getSettingsFlow(): Flow<SettingsLocalEntity?> {
        return settingsFlow
    }

    /**
     * Tries the network first and the cache second. The cache path runs on an exception and also
     * on a reply without usable settings: success = true with settings = null skips the mapping
     * and returns the cached row.
     */
    override suspend fun getSettings(): ResultWrapper<SettingsLocalEntity> {
        return withContext(ioDispatcher) {
            try {
                val response = settingsApiService.getSettings()
                if (response.success && response.settings != null) {
                    // The session gets "Library Owner" as its fallback owner name, while the
                    // stored entity below gets "Workspace Owner". The email falls back to the
                    // session's active email, then "". The role always comes from the session,
                    // never from the server.
                    val settings = response.settings

                    // Map to session user
                    sessionManager.updateSessionUser(
                        SessionUser(
                            ownerName = settings.full_name ?: "Library Owner",
                            libraryName = settings.library_name,
                            email = settings.email ?: sessionManager.activeEmail.value ?: "",
                            phone = null,
                            userRole = sessionManager.activeRole.value ?: "owner",
                            workspaceType = settings.workspace_type ?: "library"
                        )
                    )

                    // Null shifts are stored as the JSON "[]", so the column is never null.
                    // A missing support block gives empty strings with supportEnabled = true, and
                    // a missing beds_per_room gives 4.
                    val entity = SettingsLocalEntity(
                        ownerName = settings.full_name ?: "Workspace Owner",
                        workspaceName = settings.library_name,
                        latitude = settings.latitude,
                        longitude = settings.longitude,
                        allowedRadius = settings.allowed_radius,
                        monthlyFee = settings.monthly_fee,
                        gracePeriod = settings.grace_period,
                        studentRenewalMode = settings.student_renewal_mode,
                        totalSeats = settings.total_seats,
                        shiftsJson = gson.toJson(settings.shifts ?: emptyList<Any>()),
                        supportEmail = response.support?.support_email ?: "",
                        supportPhone = response.support?.support_phone ?: "",
                        supportWhatsapp = response.support?.support_whatsapp ?: "",
                        supportWebsite = response.support?.support_website ?: "",
                        supportMessage = response.support?.support_message ?: "",
                        supportEnabled = response.support?.support_enabled ?: true,
                        gateQrToken = settings.gate_qr_token,
                        workspaceType = settings.workspace_type ?: "library",
                        bedsPerRoom = settings.beds_per_room ?: 4
                    )

                    // The session user has already been updated when this insert runs. If the
                    // insert throws, the catch sends control to the cache path, which returns the
                    // older cached row and overwrites the session user again from it.
                    settingsDao.insertSettings(entity)
                    return@withContext ResultWrapper.Success(entity)
                }
            } catch (e: Exception) {
                // Network or storage failure: use the local cache below
            }

            // Fallback to local cache
            val cachedSettings = settingsDao.getSettings()
            // The entity has no email column, so the rebuilt session user takes the session's
            // current email, or "" when there is none. For example, a cached row with
            // workspaceType "library" and no active email gives a session user with email "" and
            // role "owner" unless a role is already active.
            if (cachedSettings != null) {
                sessionManager.updateSessionUser(
                    SessionUser(
                        ownerName = cachedSettings.ownerName,
                        libraryName = cachedSettings.workspaceName,
                        email = sessionManager.activeEmail.value ?: "",
                        phone = null,
                        userRole = sessionManager.activeRole.value ?: "owner",
                        workspaceType = cachedSettings.workspaceType
                    )
                )
                ResultWrapper.Success(cachedSettings)
            } else {
                // Reached only when the server gave no settings and the DAO has no row. The caught
                // exception is dropped and this fixed message is returned in its place.
                ResultWrapper.Error(OneSpaceException.UnknownNetworkException("Failed to load settings"))
            }
        }
    }

    /**
     * Each nullable argument is placed into the request unchanged, so a null field is sent as
     * null.
     */
    override suspend fun updateSettings(
        monthlyFee: Double?,
        latitude: Double?,
        longitude: Double?,
        allowedRadius: Int?,
        totalSeats: Int?,
        gracePeriod: Int?,
        studentRenewalMode: String?
    ): ResultWrapper<String> {
        return withContext(ioDispatcher) {
            try {
                val request = UpdateSettingsRequest(
                    monthly_fee = monthlyFee,
                    latitude = latitude,
                    longitude = longitude,
                    allowed_radius = allowedRadius,
                    total_seats = totalSeats,
                    grace_period = gracePeriod,
                    student_renewal_mode = studentRenewalMode
                )
                val response = settingsApiService.updateSettings(request)
                if (response.success) {
                    // Fetch updated settings to refresh local db
                    getSettings()
                    // The result of the refresh is ignored. Success is reported even if
                    // getSettings fell back to the cache or returned an error.
                    ResultWrapper.Success(response.message ?: "Settings updated successfully")
                } else {
                    // The server answered but reported failure. Its message is wrapped in an
                    // UnknownNetworkException, or "Update failed" is used when the server sent
                    // none.
                    ResultWrapper.Error(OneSpaceException.UnknownNetworkException(response.message ?: "Update failed"))
                }
            } catch (e: Exception) {
                // This catch can also receive an exception from the refresh. getSettings reads the
                // cache outside its own try, so a failing DAO read there propagates up to here.
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Does not touch the settings cache or the session afterwards. Both passwords are sent exactly
     * as given.
     */
    override suspend fun changePassword(currentPassword: String, newPassword: String): ResultWrapper<String> {
        return withContext(ioDispatcher) {
            try {
                val response = settingsApiService.changePassword(
                    ChangePasswordRequest(
                        current_password = currentPassword,
                        new_password = newPassword
                    )
                )
                if (response.success) {
                    ResultWrapper.Success(response.message ?: "Password changed successfully")
                } else {
                    ResultWrapper.Error(OneSpaceException.UnknownNetworkException(response.message ?: "Failed to change password"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * capacityLimit may be null. After a successful create, getSettings rewrites shiftsJson so the
     * new shift appears in the stored row.
     */
    override suspend fun createShift(
        name: String,
        startTime: String,
        endTime: String,
        capacityLimit: Int?,
        monthlyFee: Double
    ): ResultWrapper<String> {
        return withContext(ioDispatcher) {
            try {
                val request = ShiftRequest(
                    name = name,
                    start_time = startTime,
                    end_time = endTime,
                    capacity_limit = capacityLimit,
                    monthly_fee = monthlyFee
                )
                val response = settingsApiService.createShift(request)
                if (response.success) {
                    getSettings()
                    ResultWrapper.Success(response.message ?: "Shift created successfully")
                } else {
                    ResultWrapper.Error(OneSpaceException.UnknownNetworkException(response.message ?: "Failed to create shift"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Builds the same ShiftRequest as createShift, but addresses the existing shift by shiftId.
     * The refresh after success updates the cached shift list.
     */
    override suspend fun editShift(
        shiftId: String,
        name: String,
        startTime: String,
        endTime: String,
        capacityLimit: Int?,
        monthlyFee: Double
    ): ResultWrapper<String> {
        return withContext(ioDispatcher) {
            try {
                val request = ShiftRequest(
                    name = name,
                    start_time = startTime,
                    end_time = endTime,
                    capacity_limit = capacityLimit,
                    monthly_fee = monthlyFee
                )
                val response = settingsApiService.editShift(shiftId, request)
                if (response.success) {
                    getSettings()
                    ResultWrapper.Success(response.message ?: "Shift updated successfully")
                } else {
                    ResultWrapper.Error(OneSpaceException.UnknownNetworkException(response.message ?: "Failed to update shift"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * Returns the whole response object to the caller rather than just a message. On a failure
     * reply, any server message is ignored in favour of a fixed one. No refresh happens because
     * nothing changes on the server.
     */
    override suspend fun getShiftDeleteInfo(shiftId: String): ResultWrapper<DeleteShiftInfoResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = settingsApiService.getShiftDeleteInfo(shiftId)
                if (response.success) {
                    ResultWrapper.Success(response)
                } else {
                    ResultWrapper.Error(OneSpaceException.UnknownNetworkException("Failed to load delete info"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    /**
     * The request carries the caller's action string and an optional targetShiftId, both passed
     * through unchanged. The deleted shift is identified separately by shiftId.
     */
    override suspend fun deleteShift(
        shiftId: String,
        action: String,
        targetShiftId: String?
    ): ResultWrapper<String> {
        return withContext(ioDispatcher) {
            try {
                val request = DeleteShiftRequest(
                    action = action,
                    target_shift_id = targetShiftId
                )
                val response = settingsApiService.deleteShift(shiftId, request)
                if (response.success) {
                    getSettings()
                    ResultWrapper.Success(response.message ?: "Shift deleted successfully")
                } else {
                    ResultWrapper.Error(OneSpaceException.UnknownNetworkException(response.message ?: "Failed to delete shift"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    override suspend fun toggleShift(shiftId: String): ResultWrapper<String> {
        return withContext(ioDispatcher) {
            try {
                // The toggle request has no body beyond the shift id. The new status only reaches
                // the local cache through the getSettings refresh below.
                val response = settingsApiService.toggleShift(shiftId)
                if (response.success) {
                    getSettings()
                    ResultWrapper.Success(response.message ?: "Shift status toggled successfully")
                } else {
                    ResultWrapper.Error(OneSpaceException.UnknownNetworkException(response.message ?: "Failed to toggle shift"))
                }
            } catch (e: Exception) {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }
}
