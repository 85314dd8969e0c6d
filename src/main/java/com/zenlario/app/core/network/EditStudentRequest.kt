/*
 * Request body for editing a student: name and phone are required, email defaults to null, and the
 * other fields may be null.
 */
package com.zenlario.app.core.network

data class EditStudentRequest(
    val name: String,
    val email: String? = null,
    val phone: String,
    val seat_number: String?,
    val shift_id: String?,
    val join_date: String?,
    val last_paid_date: String?
)
