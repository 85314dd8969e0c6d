/*
 * Declares the closed set of requests the settings screen can send, each carrying its own data;
 * because the interface is sealed, a `when` over it can cover every case without an else branch.
 */
package com.zenlario.app.features.settings.presentation

sealed interface SettingsIntent {
    object LoadSettings : SettingsIntent

    /**
     * Every field is nullable and defaults to null, so a caller can pass only the values it names.
     */
    data class UpdateSettings(
        val monthlyFee: Double? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val allowedRadius: Int? = null,
        val totalSeats: Int? = null,
        val gracePeriod: Int? = null,
        val studentRenewalMode: String? = null
    ) : SettingsIntent

    data class CreateShift(
        val name: String,
        val startTime: String,
        val endTime: String,
        val capacityLimit: Int?,
        val monthlyFee: Double
    ) : SettingsIntent

    /**
     * Same fields as CreateShift plus the shiftId to edit; capacityLimit may be null.
     */
    data class EditShift(
        val shiftId: String,
        val name: String,
        val startTime: String,
        val endTime: String,
        val capacityLimit: Int?,
        val monthlyFee: Double
    ) : SettingsIntent

    /**
     * targetShiftId is nullable, and action is a free string that is not checked here.
     */
    data class DeleteShift(
        val shiftId: String,
        val action: String,
        val targetShiftId: String?
    ) : SettingsIntent

    data class LoadDeleteInfo(val shiftId: String) : SettingsIntent

    data class ToggleShift(val shiftId: String) : SettingsIntent

    object ClearMessages : SettingsIntent
    object ClearDeleteInfo : SettingsIntent

    data class ChangePassword(
        val currentPassword: String,
        val newPassword: String
    ) : SettingsIntent
}
