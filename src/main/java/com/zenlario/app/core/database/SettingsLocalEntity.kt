/*
 * Defines the Room row that stores the workspace's settings in table user_settings_local,
 * including location radius, fees, seat counts, alert switches, shifts as a JSON string and
 * support contact fields. remoteId, syncStatus and the two timestamps pair this local row with its
 * remote copy.
 */
package com.zenlario.app.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The workspaceName property is stored in column library_name. The timestamp defaults are taken
 * when each instance is built, not when it is saved.
 */
@Entity(tableName = "user_settings_local")
data class SettingsLocalEntity(
    @PrimaryKey val localId: String = "library_settings_singleton", // Always single row
    val remoteId: String? = null,
    @ColumnInfo(name = "library_name")
    val workspaceName: String,
    val ownerName: String = "Workspace Owner",
    val latitude: Double?,
    val longitude: Double?,
    val allowedRadius: Int,
    val monthlyFee: Double,
    val gracePeriod: Int = 3,
    val studentRenewalMode: String = "ask",
    val totalSeats: Int = 50,
    val enableFeeReminders: Boolean = true,
    val enableSeatReleaseAlerts: Boolean = true,
    val enableAdmissionExpiryAlerts: Boolean = true,
    val shiftsJson: String = "[]",       // JSON-serialised list of shifts
    // Support contact
    val supportEmail: String,
    val supportPhone: String,
    val supportWhatsapp: String,
    val supportWebsite: String,
    val supportMessage: String,
    val supportEnabled: Boolean,
    val gateQrToken: String? = null,
    val workspaceType: String = "library",
    val bedsPerRoom: Int = 4,
    val syncStatus: SyncStatus = SyncStatus.SYNCED,
    val updatedAt: Long = System.currentTimeMillis(),
    val updatedAtLocal: Long = System.currentTimeMillis()
) {
    /**
     * This getter has no backing field and simply returns workspaceName, so changing the name
     * means setting workspaceName.
     */
    val libraryName: String
        get() = workspaceName
}
