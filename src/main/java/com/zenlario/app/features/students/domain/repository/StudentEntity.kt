/*
 * Holds one student's profile, seat, fee and payment state as an immutable record, with defaults
 * for the optional shift, QR, sync and payment fields.
 */
package com.zenlario.app.features.students.domain.repository

/**
 * As a data class, copy() lets callers change one field, such as syncStatus, while keeping all the
 * others.
 */
data class StudentEntity(
    val id: String, val name: String, val email: String, val phone: String,
    val seatNumber: String, val status: String, val joinDate: String,
    val monthlyFee: Double, val fingerprintRegistered: Boolean = false,
    val syncStatus: String = "SYNCED", val shiftId: String = "",
    val shiftName: String = "",
    val qrImage: String? = null,
    val nextDueDate: String = "N/A",
    val isPaid: Boolean = false,
    val daysLeft: Int = 0,
    val lastPaidDate: String = "N/A",
    val isActivated: Boolean = true
)
