/*
 * Holds every value a student list row or detail view reads: display text already formatted by the
 * mapper, plus raw fields such as the status category, due dates and days left.
 */
package com.zenlario.app.features.students.data.mapper

import com.zenlario.app.core.designsystem.components.OneSpaceTagType

/**
 * The defaults cover fields a caller may leave out, and the sync and shift defaults match the
 * mapper's fallback strings.
 */
data class StudentUiModel(
    val id: String,
    val name: String,
    val email: String,
    val phone: String,
    val seatLabel: String,
    val statusText: String,
    val statusType: OneSpaceTagType,
    val joinDateLabel: String,
    val feeFormatted: String,
    val fingerprintRegistered: Boolean = false,
    val syncStatusText: String = "Synced",
    val shiftName: String = "No Shift Assigned",
    val qrImage: String? = null,
    val nextDueDate: String = "N/A",
    val isPaid: Boolean = false,
    val daysLeft: Int = 0,
    val lastPaidDate: String = "N/A",
    val isActivated: Boolean = true,
    val rawCategory: String = "",
    val isSubscriptionLocked: Boolean = false
)
