/*
 * Payload for adding a student; seat_number and shift_id are nullable but have no defaults, so
 * callers must pass them.
 */
package com.zenlario.app.core.network

data class AddStudentRequest(
    val name: String,
    val email: String? = null,
    val phone: String,
    val seat_number: String?,
    val student_type: String,
    val shift_id: String?,
    val start_date: String? = null,
    val last_paid_date: String? = null
)
